/*
 * Builds an entry through the factory's version-1 path, encodes it and parses the bytes back as
 * CryptoEntryV2, checking that the header fields and the trailing payload survive. A blank token
 * makes encoding fail, and a changed protocol version byte or an oversized token length byte makes
 * parsing fail.
 */
package com.vivo.security.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.vivo.security.protocol.exception.CryptoEntryParseException;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CryptoEntryV2Test {
    private static byte[] encode(String token, byte[] payload) {
        CryptoEntry entry = CryptoEntryFactory.getEntry(1, false);
        entry.setKeyToken(token);
        entry.setKeyVersion(2);
        entry.setEncryptType(5);
        entry.setEncodedBytes(payload);
        entry.encode();
        return entry.getEncodedBytes();
    }

    @Test
    public void encodedEntryParsesBackToItsFieldsAndPayload() {
        byte[] payload = "secret".getBytes(StandardCharsets.UTF_8);
        byte[] bytes = encode("jnisgmain@com.vivo.health", payload);

        // 18 header bytes, the 25-byte token and the 6-byte payload: 49 bytes in all.
        assertEquals(18 + 25 + payload.length, bytes.length);
        CryptoEntryV2 parsed = new CryptoEntryV2(bytes, false);
        assertEquals(2, parsed.getProtocolVersion());
        assertEquals("jnisgmain@com.vivo.health", parsed.getKeyToken());
        assertEquals(2, parsed.getKeyVersion());
        assertEquals(5, parsed.getEncryptType());
        assertArrayEquals(bytes, parsed.getEncodedBytes());
        assertArrayEquals(payload, Arrays.copyOfRange(bytes, bytes.length - payload.length, bytes.length));
    }

    @Test(expected = IllegalArgumentException.class)
    public void entryWithoutTokenCannotBeEncoded() {
        // A token of only a space counts as no token.
        encode(" ", new byte[1]);
    }

    @Test(expected = CryptoEntryParseException.class)
    public void otherProtocolVersionIsRefused() {
        byte[] bytes = encode("t", new byte[0]);
        // The test treats offset 10 as the protocol version byte; 3 is not the 2 this parser
        // accepts.
        bytes[10] = 3;
        new CryptoEntryV2(bytes, false);
    }

    @Test(expected = CryptoEntryParseException.class)
    public void tokenLongerThanTheHeaderIsRefused() {
        byte[] bytes = encode("token", new byte[0]);
        // The test treats offset 14 as the token length; 40 is more than the 23 bytes (18 + 5)
        // this whole entry holds.
        bytes[14] = 40;
        new CryptoEntryV2(bytes, false);
    }
}
