/*
 * Static helpers that turn a byte array into a lowercase hex string, or read a big-endian number
 * from the start of the array.
 */
package com.vivo.bio.auth.util;

import java.nio.ByteBuffer;

public class BioHelper {
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints as "ff",
            // while 10 prints as "a" and is padded to "0a".
            String temp = Integer.toHexString(bytes[i] & 0XFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }

            result.append(temp.toLowerCase());
        }

        return result.toString();
    }

    public static long bytesToLong(byte[] bytes) {
        if (bytes.length < 8) {
            return 0;
        }

        // ByteBuffer reads big-endian from index 0 and ignores bytes after the eighth; shorter
        // arrays return 0 instead.
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        return buf.getLong();
    }

    public static int bytesToInt(byte[] bytes) {
        if (bytes.length < 4) {
            return 0;
        }

        ByteBuffer buf = ByteBuffer.wrap(bytes);
        return buf.getInt();
    }

    public static int bytesToShort(byte[] bytes) {
        if (bytes.length < 2) {
            return 0;
        }

        ByteBuffer buf = ByteBuffer.wrap(bytes);
        return buf.getShort();
    }
}
