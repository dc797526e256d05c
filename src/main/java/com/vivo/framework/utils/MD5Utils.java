package com.vivo.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of text as lowercase hex.
 */
public class MD5Utils {

    private MD5Utils() {
    }

    /** The 32 hex digits of the MD5 of the UTF-8 text; empty for null. */
    public static String encrypt32(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(32);
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The middle 16 hex digits (8 to 24) of the 32-digit digest. */
    public static String encrypt16(String text) {
        String md5 = encrypt32(text);
        return md5.length() == 32 ? md5.substring(8, 24) : md5;
    }
}
