/*
 * Static entry point for string encryption. It creates a DefaultCipher lazily from the first valid
 * call's context, unless setCipher installed one first. A null context or empty data returns the
 * input unchanged and creates no cipher.
 */
package com.vivo.vipc.internal.crypt;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vipc.internal.utils.LogUtils;

public class CipherHolder {
    private static volatile Cipher cipher;


    /**
     * Double-checked creation on the volatile field; the context given here is used only when no
     * cipher exists yet.
     */
    private static Cipher getCipher(Context context) {
        if (cipher == null) {
            synchronized (CipherHolder.class) {
                if (cipher == null) {
                    LogUtils.d("CipherHolder", "init");
                    cipher = new DefaultCipher(context);
                }
            }
        }
        return cipher;
    }

    public static String decrypt(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            LogUtils.d("CipherHolder", "decrypt: invalid data");
            return data;
        }

        // Plaintext and result go through the pii log level, not the ordinary debug log.
        LogUtils.pii("CipherHolder","decrypt: data=" + data);

        String result = getCipher(context).decrypt(data);

        LogUtils.pii("CipherHolder","decrypt: result=" + result);

        return result;
    }

    public static String encrypt(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            LogUtils.d("CipherHolder", "encrypt: invalid data");
            return data;
        }

        LogUtils.pii("CipherHolder","encrypt: data=" + data);

        String result = getCipher(context).encrypt(data);

        LogUtils.pii("CipherHolder","encrypt: result=" + result);

        return result;

    }

    /**
     * Replaces the cipher at any time; setting null makes the next valid call create a new
     * DefaultCipher.
     */
    public static synchronized void setCipher(Cipher newCipher) {
        LogUtils.d("CipherHolder", "setCipher");

        cipher = newCipher;
    }
}
