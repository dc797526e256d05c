package com.norsabex.flightsdk.connect;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.norsabex.flightsdk.common.LogTool;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Set-up of the flight data channel, and the sealing of flight data sent between the service and
 * its clients: AES-GCM under a key derived from the app id, a random 12-byte nonce before the
 * cipher text, the whole as Base64.
 */
public class NorsabexWrapper {
    private static final String TAG = "NorsabexWrapper";
    private static final int NONCE_BYTES = 12;
    private static final int TAG_BITS = 128;

    private static volatile SecretKeySpec key;

    /**
     * Derives the channel key from appId; env names the server environment (for the log).
     */
    public static void init(Application application, String appId, String env) throws Exception {
        if (application == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("application and appId are required");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(appId.getBytes(StandardCharsets.UTF_8));
        key = new SecretKeySpec(digest, "AES");
        LogTool.d(TAG, "init env:" + env);
    }

    /**
     * Seals plain text; null before init or for null input.
     */
    public static String encrypt(String plain) {
        if (key == null || plain == null) {
            return null;
        }
        try {
            byte[] nonce = new byte[NONCE_BYTES];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, nonce));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array(),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            LogTool.e(TAG, "encrypt:" + e);
            return null;
        }
    }

    /**
     * Opens sealed text; null before init, for empty input, or when the text was not sealed with
     * this key.
     */
    public static String decrypt(String sealedText) {
        if (key == null || TextUtils.isEmpty(sealedText)) {
            return null;
        }
        try {
            byte[] all = Base64.decode(sealedText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, all, 0, NONCE_BYTES));
            return new String(cipher.doFinal(all, NONCE_BYTES, all.length - NONCE_BYTES), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogTool.e(TAG, "decrypt:" + e);
            return null;
        }
    }
}
