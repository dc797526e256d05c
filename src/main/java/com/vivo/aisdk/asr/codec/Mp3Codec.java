package com.vivo.aisdk.asr.codec;

/**
 * Bridge to the native MP3 encoder. The encoder is native code; where its library is not in the
 * app convertPcmToMp3 throws IllegalStateException.
 */
public class Mp3Codec {
    private static final String LIBRARY = "vivo_mp3codec";
    private static final boolean LOADED;

    static {
        boolean loaded;
        try {
            System.loadLibrary(LIBRARY);
            loaded = true;
        } catch (Throwable t) {
            loaded = false;
        }
        LOADED = loaded;
    }

    /** 16-bit PCM to MP3 at the given rates, channel count, bitrate (kbps) and quality (0-9). */
    public byte[] convertPcmToMp3(byte[] pcm, int inSampleRate, int channels, int outSampleRate, int bitrate,
                                  int quality) {
        if (!LOADED) {
            throw new IllegalStateException("mp3 encoder not loaded");
        }
        return nativeEncode(pcm, inSampleRate, channels, outSampleRate, bitrate, quality);
    }

    private static native byte[] nativeEncode(byte[] pcm, int inSampleRate, int channels, int outSampleRate,
                                              int bitrate, int quality);
}
