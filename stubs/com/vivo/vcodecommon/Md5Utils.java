// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls.
package com.vivo.vcodecommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Utils {
    private Md5Utils() {
    }

    public static String calculateMdFive(String path) {
        return path == null ? null : calculateMdFive(new File(path));
    }

    /** Lower-case hex MD5 of the file's bytes, or null when it cannot be read. */
    public static String calculateMdFive(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
