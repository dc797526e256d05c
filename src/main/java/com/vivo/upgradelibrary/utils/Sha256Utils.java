/*
 * getSHA256RemainLast returns its argument unchanged; no hashing happens here.
 */
package com.vivo.upgradelibrary.utils;

public class Sha256Utils {
    /**
     * 直接返回传入的字符串
     */
    public static String getSHA256RemainLast(String filePath) {
        return filePath;
    }
}
