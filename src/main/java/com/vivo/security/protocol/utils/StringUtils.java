package com.vivo.security.protocol.utils;

public class StringUtils {
    /** True when the text holds at least one character that is not whitespace. */
    public static boolean hasText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
