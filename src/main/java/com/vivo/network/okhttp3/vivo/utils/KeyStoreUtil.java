/*
 * Encrypts a value with AES-GCM under a key-store key that is created on first use for the alias,
 * and stores it as "ks:" plus Base64 of the IV followed by the ciphertext. If any step throws, it
 * stores the plain UTF-8 bytes Base64-encoded under "b64:" instead. Decryption picks its path by
 * that prefix, so both calls need the same alias, and text with neither prefix reads back as "".
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Keeps secrets in the preferences: encrypted with an AES key of the Android key store under the
 * alias, or, where there is no key store, only Base64-encoded. The stored text says which it is.
 */
public final class KeyStoreUtil {
    private static final String TAG = "KeyStoreUtil";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String PREFIX_KEY_STORE = "ks:";
    private static final String PREFIX_BASE64 = "b64:";
    /**
     * Decryption reads the first 12 bytes of the stored data as the IV that encryption put in
     * front.
     */
    private static final int IV_LENGTH = 12;

    private KeyStoreUtil() {
    }

    public static String encryptByKeyStoreOrBase64(String value, String alias) {
        // null and "" are returned as given, with no prefix.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        byte[] plain = value.getBytes(StandardCharsets.UTF_8);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed in, so the provider picks a fresh one; it is read back next so it
            // can be stored with the data.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias));
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plain);
            // The layout is the IV bytes, then the ciphertext with its GCM tag at the end.
            byte[] out = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
            return PREFIX_KEY_STORE + Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.w(TAG, "no key store, falling back to Base64: " + e);
            return PREFIX_BASE64 + Base64.encodeToString(plain, Base64.NO_WRAP);
        }
    }

    /** "" when the text cannot be read back. */
    public static String decryptByKeyStoreOrBase64(String stored, String alias) {
        if (TextUtils.isEmpty(stored)) {
            return stored;
        }
        try {
            if (stored.startsWith(PREFIX_BASE64)) {
                return new String(Base64.decode(stored.substring(PREFIX_BASE64.length()), Base64.NO_WRAP),
                        StandardCharsets.UTF_8);
            }
            if (stored.startsWith(PREFIX_KEY_STORE)) {
                byte[] data = Base64.decode(stored.substring(PREFIX_KEY_STORE.length()), Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // The tag is taken as 128 bits and the first 12 bytes as the IV. The rest,
                // ciphertext plus tag, is decrypted, and a wrong key or altered data makes doFinal
                // throw, which gives "".
                cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(alias), new GCMParameterSpec(128, data, 0, IV_LENGTH));
                return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return "";
    }

    /**
     * Loads the Android key store and returns the AES key under the alias. When the alias is
     * absent, it first generates a key limited to GCM without padding, for encrypting and
     * decrypting.
     */
    private static SecretKey getOrCreateKey(String alias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return (SecretKey) keyStore.getKey(alias, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
