package com.vivo.speechsdk.core.vivospeech.asr.audio.opus;

import com.vivo.speechsdk.base.utils.log.LogUtil;

/**
 * Bridge to the native Opus codec (16 kHz mono, 16-bit PCM). The codec is native code; where its
 * library is not in the app, isAvailable() is false and encode/decode throw IllegalStateException.
 */
public final class Opus {
    private static final String TAG = "Opus";
    private static final String LIBRARY = "vivo_opus";
    private static volatile boolean sLoaded;

    private Opus() {
    }

    /** Loads the codec once; true when it is available. */
    public static synchronized boolean init() {
        if (!sLoaded) {
            try {
                System.loadLibrary(LIBRARY);
                sLoaded = nativeInit() == 0;
            } catch (Throwable t) {
                LogUtil.w(TAG, "opus codec not available: " + t.getMessage());
                sLoaded = false;
            }
        }
        return sLoaded;
    }

    public static boolean isAvailable() {
        return sLoaded;
    }

    public static byte[] encode(byte[] pcm) {
        check();
        return nativeEncode(pcm);
    }

    public static byte[] decode(byte[] opus) {
        check();
        return nativeDecode(opus);
    }

    private static void check() {
        if (!sLoaded) {
            throw new IllegalStateException("opus codec not loaded");
        }
    }

    private static native int nativeInit();

    private static native byte[] nativeEncode(byte[] pcm);

    private static native byte[] nativeDecode(byte[] opus);
}
