package com.baidu.vivosec.util;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode for the body of a resolver frame. The key is the request key's bytes (16, 24 or
 * 32); the output starts with the 16-byte IV.
 */
public final class BytesCodec {
    private static final int IV_LENGTH = 16;

    private BytesCodec() {
    }

    public static byte[] encrypt(byte[] key, byte[] content) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(content);
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    /**
     * padded: whether the plain text carries PKCS#5 padding to strip, as encrypt writes it;
     * false returns the blocks as they are.
     */
    public static byte[] decrypt(byte[] key, byte[] data, boolean padded) throws Exception {
        Cipher cipher = Cipher.getInstance(padded ? "AES/CBC/PKCS5Padding" : "AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
