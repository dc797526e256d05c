package com.vivo.aisdk.support;

public final class StringUtils {
    private StringUtils() {
    }

    /** The decimal number in value (surrounding blanks allowed), else the default. */
    public static int parse2Int(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
