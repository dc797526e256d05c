package com.vivo.health.devices.watch.file.param;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * CRC32 of a received file, to compare with the check value the watch gave.
 */
public class FileCrcManager {

    /**
     * The CRC32 as an int (its low 32 bits); -1 when the file cannot be read.
     */
    public static int getFileCrc(String path) {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(path)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                crc.update(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
        return (int) crc.getValue();
    }
}
