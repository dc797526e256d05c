// Stand-in for com.evmerel.appstore.download.BspatchApk, the app store's patch applier (not served by
// any registry): only the members this project calls. It applies a patch in the bsdiff 4 file
// format (header "BSDIFF40", then bzip2 control, diff and extra blocks) in plain Java.
package com.evmerel.appstore.download;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BspatchApk {

    /** Load status of the patcher: it needs no native library, so it is always loaded. */
    public static final int LOAD_STATUS_LOADED = 1;

    private static final int HEADER_SIZE = 32;

    public static int getLoadStatus() {
        return LOAD_STATUS_LOADED;
    }

    /**
     * Writes newFile from oldFile and the bsdiff patch at patchFile. Returns 0 on success and -1
     * when a file cannot be read or written or the patch is malformed.
     */
    public int applyPatch(String oldFile, String newFile, String patchFile) {
        try {
            patch(oldFile, newFile, patchFile);
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private static void patch(String oldFile, String newFile, String patchFile) throws IOException {
        byte[] old = Files.readAllBytes(new File(oldFile).toPath());
        byte[] patch = Files.readAllBytes(new File(patchFile).toPath());
        if (patch.length < HEADER_SIZE
                || !"BSDIFF40".equals(new String(patch, 0, 8, StandardCharsets.US_ASCII))) {
            throw new IOException("not a bsdiff 4 patch: " + patchFile);
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0
                || HEADER_SIZE + ctrlLen + diffLen > patch.length || newSize > Integer.MAX_VALUE) {
            throw new IOException("corrupt patch header: " + patchFile);
        }
        byte[] out = new byte[(int) newSize];
        try (DataInputStream ctrl = block(patch, HEADER_SIZE, ctrlLen);
             DataInputStream diff = block(patch, HEADER_SIZE + ctrlLen, diffLen);
             DataInputStream extra = block(patch, HEADER_SIZE + ctrlLen + diffLen,
                     patch.length - HEADER_SIZE - ctrlLen - diffLen)) {
            byte[] triple = new byte[24];
            int oldPos = 0;
            int newPos = 0;
            while (newPos < newSize) {
                ctrl.readFully(triple);
                long add = offtin(triple, 0);
                long copy = offtin(triple, 8);
                long seek = offtin(triple, 16);
                if (add < 0 || copy < 0 || newPos + add + copy > newSize) {
                    throw new IOException("corrupt patch control: " + patchFile);
                }
                diff.readFully(out, newPos, (int) add);
                for (int i = 0; i < add; i++) {
                    int at = oldPos + i;
                    if (at >= 0 && at < old.length) {
                        out[newPos + i] += old[at];
                    }
                }
                newPos += (int) add;
                oldPos += (int) add;
                extra.readFully(out, newPos, (int) copy);
                newPos += (int) copy;
                oldPos += (int) seek;
            }
        }
        try (FileOutputStream fos = new FileOutputStream(newFile)) {
            fos.write(out);
        }
    }

    private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
        InputStream raw = new ByteArrayInputStream(patch, (int) offset, (int) length);
        return new DataInputStream(new BZip2CompressorInputStream(raw));
    }

    /** An 8-byte little-endian magnitude whose top bit is the sign. */
    private static long offtin(byte[] buf, int offset) {
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[offset + i] & 0xFF);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }
}
