/*
 * hashHex encodes the text as UTF-8 and hex-prints what hash returns. hash pads the message to
 * whole 64-byte blocks and expands each block into the words w and w1. It runs 64 rounds over a
 * copy of the eight-word state and folds the result back into the state by XOR.
 */
package com.velriTro.utils;

import java.nio.charset.StandardCharsets;

/**
 * SM3 digest (GB/T 32905-2016) of a string's UTF-8 bytes, used to sign the request body.
 */
public class SM3 {
    /**
     * hash clones this array, so each call starts from the same initial state.
     */
    private static final int[] IV = {
            0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600,
            0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e};

    /**
     * Returns the 256-bit digest as 64 lower-case hex characters, or null for null input.
     */
    public static String hashHex(String text) {
        if (text == null) {
            return null;
        }
        byte[] digest = hash(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff makes a negative byte such as -1 print as ff, always two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] hash(byte[] message) {
        // Padding: 0x80, zeros to 56 mod 64, then the bit length as a 64-bit big-endian number.
        long bitLength = (long) message.length * 8;
        // Room for the message, the 0x80 byte and 8 length bytes, rounded up to 64. For example,
        // 55 bytes give 64, but 56 give (56+8)/64+1 = 2 blocks, 128 bytes.
        int padded = ((message.length + 8) / 64 + 1) * 64;
        byte[] data = new byte[padded];
        System.arraycopy(message, 0, data, 0, message.length);
        data[message.length] = (byte) 0x80;
        // Byte i counts back from the end, so the bit length sits big-endian in the last 8 bytes.
        // The zeros before it come from the new array.
        for (int i = 0; i < 8; i++) {
            data[padded - 1 - i] = (byte) (bitLength >>> (8 * i));
        }
        int[] v = IV.clone();
        int[] w = new int[68];
        int[] w1 = new int[64];
        for (int block = 0; block < padded; block += 64) {
            for (int j = 0; j < 16; j++) {
                int o = block + j * 4;
                w[j] = ((data[o] & 0xff) << 24) | ((data[o + 1] & 0xff) << 16) | ((data[o + 2] & 0xff) << 8) | (data[o + 3] & 0xff);
            }
            for (int j = 16; j < 68; j++) {
                int x = w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15);
                w[j] = p1(x) ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
            }
            // w1[63] reads w[67], which is why w holds 68 words.
            for (int j = 0; j < 64; j++) {
                w1[j] = w[j] ^ w[j + 4];
            }
            int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
            for (int j = 0; j < 64; j++) {
                int t = j < 16 ? 0x79cc4519 : 0x7a879d8a;
                int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j % 32), 7);
                int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
                // Rounds 0-15 use plain XOR. Later rounds switch to majority for ff and choose for
                // gg, in step with the constant change above.
                int ff = j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c);
                int gg = j < 16 ? e ^ f ^ g : (e & f) | (~e & g);
                // int additions wrap modulo 2^32, as the round arithmetic requires.
                int tt1 = ff + d + ss2 + w1[j];
                int tt2 = gg + h + ss1 + w[j];
                d = c;
                c = Integer.rotateLeft(b, 9);
                b = a;
                a = tt1;
                h = g;
                g = Integer.rotateLeft(f, 19);
                f = e;
                e = p0(tt2);
            }
            v[0] ^= a; v[1] ^= b; v[2] ^= c; v[3] ^= d;
            v[4] ^= e; v[5] ^= f; v[6] ^= g; v[7] ^= h;
        }
        byte[] out = new byte[32];
        for (int i = 0; i < 8; i++) {
            // The digest is the final state written big-endian, four bytes per word.
            out[i * 4] = (byte) (v[i] >>> 24);
            out[i * 4 + 1] = (byte) (v[i] >>> 16);
            out[i * 4 + 2] = (byte) (v[i] >>> 8);
            out[i * 4 + 3] = (byte) v[i];
        }
        return out;
    }

    private static int p0(int x) {
        return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
    }

    private static int p1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }
}
