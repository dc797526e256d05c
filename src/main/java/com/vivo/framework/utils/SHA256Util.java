/*
 * Computes SHA-256 digests as lowercase hex strings, either of a string's UTF-8 bytes or of a
 * file's contents read in 8 KB chunks. The two string variants differ in the hex encoding: one
 * uses the commons-codec Hex encoder, the other the private toHexString helper, and both produce
 * 64 characters. String variants report failure by returning an empty string and the file variant
 * by returning null, except that a read error on the file is rethrown unchecked.
 */
package com.vivo.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class SHA256Util {

    public static String gainSHA256(String inputContent) {
        // Stays empty when hashing fails; a null input throws NullPointerException in getBytes,
        // which is caught below and also gives "".
        String sha256Content = "";
        try {
            //生成指定算法摘要
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] contentBytes = messageDigest.digest(inputContent.getBytes("UTF-8"));
            sha256Content = Hex.encodeHexString(contentBytes);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("加密异常，e={}" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("不支持编码异常，e={}" + e.getMessage());
        } catch (NullPointerException e) {
            LogUtils.e("空指针异常，e={}" + e.getMessage());
        }
        return sha256Content;
    }

    public static String gainSHA256Java(String inputContent) {
        String sha256Content = "";
        try {
            //生成指定算法摘要
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // Unlike gainSHA256, there is no NullPointerException catch here, so a null
            // inputContent propagates to the caller.
            messageDigest.update(inputContent.getBytes("UTF-8"));
            byte[] contentBytes = messageDigest.digest();
            sha256Content = toHexString(contentBytes);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("加密异常，e={}" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("不支持编码异常，e={}" + e.getMessage());
        }
        return sha256Content;
    }

    private static String toHexString(byte[] contentBytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < contentBytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"; without
            // the mask, Integer.toHexString would sign-extend it to "ffffffff".
            String hex = Integer.toHexString(0xFF & contentBytes[i]);
            // Pads single-digit values so that every byte takes two characters, e.g. 10 becomes
            // "0a" rather than "a".
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String gainSHA256ForFile(File file) {
        MessageDigest digest = null;
        String sha256Content = null;
        // Returns null for a directory or a missing path before any digest or stream is created.
        if (!file.isFile()) {
            return sha256Content;
        }
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("加密异常，e={}" + e.getMessage());
        }
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        if (digest == null) {
            LogUtils.e("SHA-256初始化失败，为空！");
            return sha256Content;
        }
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.e("计算文件SHA256失败：文件未找到！e={}" + e.getMessage());
            return sha256Content;
        }
        try {
            // read returns -1 at end of stream, ending the loop, and each pass feeds only the len
            // bytes actually read, so leftover bytes from an earlier chunk are never hashed.
            while ((len = in.read(buffer)) > 0) {
                //该对象通过使用 update（）方法处理数据
                digest.update(buffer, 0, len);
            }
            // 对于给定数量的更新数据 digest 会被重置
            sha256Content = toHexString(digest.digest());
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for SHA256", e);
        } finally {
            // The finally block closes the stream after success or an IOException; a failure on
            // close is only logged and leaves the computed hash as the result.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LogUtils.e("服务器异常,e={}" + e.getMessage());
            }
        }
        return sha256Content;
    }

    /**
     * Hashes a file at a hard-coded local path and prints the hex result.
     */
    public static void main(String[] args) throws Exception {
        File checkFile = new File("F:\\data\\tomcat\\logs\\biz\\example_biz_upgradeweb.log.2018072319");
        System.out.println(gainSHA256ForFile(checkFile));
    }


}
