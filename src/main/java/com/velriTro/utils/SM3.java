package com.velriTro.utils;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.nio.charset.StandardCharsets;

/**
 * SM3 digest (GB/T 32905) of a string's UTF-8 bytes, used to sign the request body.
 */
public class SM3 {

    /**
     * Returns the 256-bit digest as 64 hex characters, or null for null input.
     */
    public static String hashHex(String text) {
        if (text == null) {
            return null;
        }
        byte[] input = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(input, 0, input.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte b : out) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
