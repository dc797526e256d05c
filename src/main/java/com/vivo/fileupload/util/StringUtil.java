/*
 * True for null or zero length; text made only of spaces counts as non-empty.
 */
package com.vivo.fileupload.util;

public final class StringUtil {
    /**
     * 检查字符串是否为空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() <= 0;
    }
}
