/*
 * Turns a string into the lowercase hex SHA-256 of its UTF-8 bytes. Each call gets a fresh
 * MessageDigest, so calls share no digest state.
 */
package com.cyroza.engine.util.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text's UTF-8 bytes, as lowercase hex.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask turns a signed byte such as -1 into 255 so it prints as ff; each byte
                // gives two digits, so the 32-byte digest gives 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every Java platform must provide, so its absence is rethrown
            // unchecked and not passed to callers.
            throw new IllegalStateException(e);
        }
    }
}
