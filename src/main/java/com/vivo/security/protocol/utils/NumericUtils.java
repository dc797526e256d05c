package com.vivo.security.protocol.utils;

/**
 * Numbers to and from bytes, least significant byte first, so the first two bytes of any of them
 * carry the low 16 bits.
 */
public class NumericUtils {
    public static byte[] shortToBytes(short value) {
        return toBytes(value, 2);
    }

    public static byte[] intToBytes(int value) {
        return toBytes(value, 4);
    }

    public static byte[] longToBytes(long value) {
        return toBytes(value, 8);
    }

    /** Reads up to four bytes as an unsigned number, least significant byte first. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        int count = Math.min(bytes.length, 4);
        for (int i = 0; i < count; i++) {
            value |= (bytes[i] & 0xff) << (8 * i);
        }
        return value;
    }

    private static byte[] toBytes(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >>> (8 * i));
        }
        return bytes;
    }
}
