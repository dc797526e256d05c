package com.vivo.health.lib.ble.impl;

import java.security.GeneralSecurityException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of message payloads on the watch link: CBC with PKCS#5 padding when an IV is
 * given, ECB with PKCS#5 padding for a key alone. A payload that cannot be processed yields null.
 */
public class Cipher {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public Cipher(byte[] key) {
        this(key, null);
    }

    public Cipher(byte[] key, byte[] iv) {
        this.key = new SecretKeySpec(key, "AES");
        this.iv = iv == null || iv.length == 0 ? null : new IvParameterSpec(iv);
    }

    public byte[] encrypt(byte[] plain) {
        return run(javax.crypto.Cipher.ENCRYPT_MODE, plain);
    }

    public byte[] decrypt(byte[] encrypted) {
        return run(javax.crypto.Cipher.DECRYPT_MODE, encrypted);
    }

    private byte[] run(int mode, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            javax.crypto.Cipher cipher;
            if (iv != null) {
                cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(mode, key, iv);
            } else {
                cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(mode, key);
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            com.vivo.health.lib.ble.util.Log.w("Cipher", (mode == javax.crypto.Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed:" + e);
            return null;
        }
    }
}
