/*
 * Reduces a file's MD5 digest to one Long. The file is streamed through MessageDigest in 1024-byte
 * chunks, and the digest is formatted as 32 hex digits. The middle 16 digits are kept, and their
 * two 8-digit halves are parsed as numbers and added. A non-file or any read or digest failure
 * yields null.
 */
package com.vivo.fileupload.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Util {
    private static final String TAG = LogUtil2.buildTag("MdFive");

    /**
     * 计算文件MD5并转换为数值
     */
    public static Long fileMd5Hash(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }

        BigInteger bigInt = new BigInteger(1, digest.digest());
        String md5 = String.format("%032x", bigInt);
        // %032x keeps leading zeros, so the string is always 32 characters and characters 8 to 23
        // always exist.
        md5 = md5.substring(8, 24);

        // 前8位与后8位分别按十六进制累加后求和
        long high = 0;
        for (int i = 0; i < 8; i++) {
            high = (high * 16) + Integer.parseInt(md5.substring(i, i + 1), 16);
        }
        long low = 0;
        for (int i = 8; i < md5.length(); i++) {
            low = (low * 16) + Integer.parseInt(md5.substring(i, i + 1), 16);
        }
        // Each half is at most 0xFFFFFFFF, so the sum fits in a long. E.g. halves "00000001" and
        // "0000000f" give 1 + 15 = 16.
        return low + high;
    }

    /**
     * 关闭IO流
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
