/*
 * Checks that LZMACompressorInputStream passes bytes through from its source field s while
 * counting them, and that matches accepts a header only when enough bytes are given and the first
 * byte is right.
 */
package org.apache.commons.compress.compressors.lzma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class LZMACompressorInputStreamTest {

    @Test
    public void readsThroughItsSourceAndCountsTheBytes() throws Exception {
        LZMACompressorInputStream in = new LZMACompressorInputStream();
        // The stream is built with no arguments and its source set directly, so bytes come out
        // undecoded: 1, then 2, 3, 4.
        in.s = new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5});
        byte[] buffer = new byte[3];

        assertEquals(1, in.read());
        assertEquals(3, in.read(buffer, 0, 3));
        assertEquals(2, buffer[0]);
        // Four of the five bytes are already read, so skip(5) can skip only one.
        assertEquals(1, in.skip(5));
        assertEquals(-1, in.read());

        // The two reads took 1 + 3 = 4 bytes; the skipped byte is left out of both counts, which
        // stay at 4.
        assertEquals(4, in.getUncompressedCount());
        assertEquals(4, in.getCompressedCount());
    }

    @Test
    public void matchesTheLzmaHeaderOnly() {
        assertTrue(LZMACompressorInputStream.matches(new byte[] {93, 0, 0, 1}, 4));
        assertFalse(LZMACompressorInputStream.matches(new byte[] {93, 0, 0}, 2));
        assertFalse(LZMACompressorInputStream.matches(new byte[] {92, 0, 0}, 3));
    }
}
