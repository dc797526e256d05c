/*
 * Binary encryption entry point. encryptBinary checks size and SDK state, then encrypts with the
 * native AES routine. It packs the ciphertext with key version, encrypt type and a package-derived
 * token into a CryptoEntry and returns its encoded bytes. The constructor triggers SDK
 * initialization when MobileAgentManager is not yet ready.
 */
package com.vivo.security;

import android.content.Context;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.protocol.CryptoEntry;
import com.vivo.security.protocol.CryptoEntryFactory;
import com.vivo.security.utils.VLog;

public class VivoSecurityCipher {
    final public int cipherType = 11;
    private Context appContext;

    /**
     * Init errors are only printed; a failed init surfaces as error 503 from encryptBinary.
     */
    public VivoSecurityCipher(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            if (!MobileAgentManager.getInstance().checkInited()) {
                try {
                    VLog.w(MobileAgentManager.TAG, "VivoSecurityCipher SecurityInit.initialize");
                    SecurityInit.initialize(context);
                } catch (JVQException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encrypts the data with AES in native code and wraps it in an encoded crypto entry.
     * Input may be at most 10 MB.
     */
    public byte[] encryptBinary(byte[] content) throws JVQException {
        System.currentTimeMillis();
        if (content == null) {
            throw new JVQException("invalid input params!", 501);
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes is still accepted; one more byte gives error 507.
        if (content.length > (10 * 1024 * 1024)) {
            throw new JVQException("input length > 10M", 507);
        }

        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", 503);
        }

        CryptoEntry entry = CryptoEntryFactory.getEntry(1, false);
        try {
            // appContext is null when the constructor got a null context; the resulting
            // NullPointerException is caught and reported as error 520.
            String packageName = appContext.getPackageName();
            byte[] encryptData = SecurityCryptor.nativeAesEncrypt(content, 128);
            String token = "jnisgmain@" + packageName;
            entry.setKeyVersion(2);
            entry.setEncodedBytes(encryptData);
            entry.setEncryptType(5);
            entry.setKeyToken(token);
            entry.encode();
        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, "aesEncryptBinary", e);
            // JVQExceptions keep their message and code; any other exception becomes 520.
            if (e instanceof JVQException) {
                throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
            } else {
                throw new JVQException(520);
            }
        }

        return entry.getEncodedBytes();
    }

    public static String getVersion() {
        return "securitysdk-v1.4.3-66431bb";
    }
}
