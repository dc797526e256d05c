/*
 * Produces an uppercase hex MD5 digest of a string's UTF-8 bytes.
 */
package com.dorrelix.trainsdk.common;

import java.security.MessageDigest;

public final class MD5SignTool {

    private static final String TAG = "MD5Tool";

    /**
     * Any failure, including a null data argument, is caught, and the method returns null.
     */
    public static String MD5(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with 0x100 forces three hex digits and substring(1,3) keeps the last two,
                // so byte 0x0A becomes "0a" rather than "a".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
