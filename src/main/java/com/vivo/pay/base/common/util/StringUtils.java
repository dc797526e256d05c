package com.vivo.pay.base.common.util;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null, empty, or only whitespace.
     */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
