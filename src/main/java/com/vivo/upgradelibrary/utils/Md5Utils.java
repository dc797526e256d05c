/*
 * Computes MD5 digests of files or byte arrays as 32-character lowercase hex strings, and folds
 * such a string into a 32-bit number. The file and byte paths both end in toCharsString, and
 * hashMd5 reads hex characters 8 through 23 of that output.
 */
package com.vivo.upgradelibrary.utils;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {


    public static String calculateMdFiveHash(String filePath) {
        // A file that cannot be hashed gives null, so hashMd5 falls back to System.nanoTime and
        // the result is that time as decimal text.
        return Long.toString(Md5Utils.hashMd5(calculateMdFive(new File(filePath))));
    }

    public static String calculateMdFive(String filePath) {
        return calculateMdFive(new File(filePath));
    }

    /**
     * 计算文件的MD5值
     */
    public static String calculateMdFive(File file) {
        String md5 = null;
        // Absent files and directories give null here, as do failures to open the file, to get the
        // digest or to read.
        if (file == null || (!file.isFile())) {
            return md5;
        }
        InputStream input;
        try {
            input = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return md5;
        }
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            return md5;
        }
        byte[] buffer = new byte[8 * 1024];
        try {
            int read;
            // Each pass feeds only the bytes actually read, so a short final chunk does not hash
            // leftover buffer content.
            while ((read = input.read(buffer)) > 0) {
                digester.update(buffer, 0, read);
            }
            md5 = toCharsString(digester.digest());
        } catch (IOException e) {
            LogPrinter.print("Md5Util" , "get md5 exception:" + e.getMessage());
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return md5;
    }

    public static long hashMd5(String md5) {
        if(!TextUtils.isEmpty(md5) && md5.length() >= 24) {
            // Strings shorter than 24 characters take the nanoTime branch. Characters 8 to 15
            // build the high part and 16 to 23 the low part, each at most 0xFFFFFFFF; a non-hex
            // character makes parseInt throw NumberFormatException.
            String _algorithmStr = md5.substring(8, 24);
            long _algorithm = 0L;
            long _algorithmHigh = 0L;

            int i;
            for(i = 0; i < 8; ++i) {
                _algorithmHigh = _algorithmHigh * 16L + (long)(Integer.parseInt(_algorithmStr.substring(i, i + 1), 16));
            }

            for(i = 8; i < _algorithmStr.length(); ++i) {
                _algorithm = _algorithm * 16L + (long)(Integer.parseInt(_algorithmStr.substring(i, i + 1), 16));
            }

            // Addition binds tighter than &, so the sum is masked to its low 32 bits:
            // "0000000100000002" gives 1 + 2 = 3, and 0xFFFFFFFF + 1 wraps to 0.
            return _algorithm + _algorithmHigh & 4294967295L;
        } else {
            return System.nanoTime();
        }
    }

    public static String getMd5FromBytes(byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        digest.update(bytes, 0, bytes.length);
        return toCharsString(digest.digest());
    }

    /**
     * 将byte[]转换成字符串
     */
    private static String toCharsString(byte[] source) {
        final int destLen = source.length;
        char[] result = new char[destLen * 2];
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int i = 0; i < destLen; i++) {
            byte b = source[i];
            // The mask after the shift removes sign extension, so byte -1 (0xFF) yields index 15
            // twice, giving "ff".
            result[2 * i] = hexDigits[(b >> 4) & 0x0f];
            result[2 * i + 1] = hexDigits[b & 0x0f];
        }
        return new String(result);
    }
}
