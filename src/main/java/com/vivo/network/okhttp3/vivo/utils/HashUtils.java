/*
 * Turns text into its SHA-256 digest, written as 64 lower-case hex characters, two per byte.
 */
package com.vivo.network.okhttp3.vivo.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as lower-case hex.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** The SHA-256 of the UTF-8 bytes of the text. */
    public static String getSHA256Str(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff makes a negative byte such as -1 print as ff, not as a
            // sign-extended value, and %02x pads 10 to 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
