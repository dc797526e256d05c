package com.vivo.security.jni;

import com.vivo.security.utils.VLog;

/**
 * Bridge to the native security library. The work happens in native code; when the library is not
 * in the app (or on a host without it) isLoadSoOK stays false and the SDK reports itself as not
 * initialized instead of calling in.
 */
public class SecurityCryptor {
    private static final String TAG = "SecurityCryptor";
    private static final String LIBRARY = "securitycryptor";

    public static boolean isLoadSoOK = false;
    public static boolean initClass = false;

    static {
        try {
            System.loadLibrary(LIBRARY);
            isLoadSoOK = true;
        } catch (Throwable th) {
            VLog.e(TAG, "load " + LIBRARY + " failed", th);
            isLoadSoOK = false;
        }
    }

    public static native byte[] nativeBase64Encrypt(byte[] data);

    public static native byte[] nativeBase64Decrypt(byte[] data);

    public static native byte[] nativeAesEncrypt(byte[] data, int keyBits);

    public static native String nativeWaveStringNet(String text);

    public static native boolean nativeFreeResource();
}
