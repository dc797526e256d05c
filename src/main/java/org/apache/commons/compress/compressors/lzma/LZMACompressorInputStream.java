/*
 * Wraps the stream held in s and passes reads, skips, availability and close straight through,
 * counting each byte read so that getCompressedCount equals the bytes read.
 */
package org.apache.commons.compress.compressors.lzma;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.CompressorInputStream;
import org.apache.commons.compress.utils.InputStreamStatistics;
import org.apache.commons.io.IOUtils;

public class LZMACompressorInputStream extends CompressorInputStream implements InputStreamStatistics {

    public InputStream s;

    /**
     * Requires at least three bytes and compares the first three against fixed signature values.
     */
    public static boolean matches(byte[] signature, int length) {
        if (signature == null || length < 3 || signature[0] != 93 || signature[1] != 0 || signature[2] != 0) {
            return false;
        }
        return true;
    }

    /** This stream reads {@link #s} as it is and counts only what passes through it. */
    @Override
    public long getCompressedCount() {
        return getBytesRead();
    }

    @Override
    public int available() throws IOException {
        return this.s.available();
    }

    @Override
    public void close() throws IOException {
        this.s.close();
    }

    @Override
    public int read() throws IOException {
        int read = this.s.read();
        // A single read counts one byte, or nothing at end of stream.
        count(read == -1 ? 0 : 1);
        return read;
    }

    @Override
    public long skip(long count) throws IOException {
        // Skipped bytes are not added to the count.
        return IOUtils.skip(this.s, count);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.s.read(buffer, offset, length);
        // At end of stream the -1 returned is passed to count, which ignores -1.
        count(read);
        return read;
    }
}
