package com.vivo.upgradelibrary.utils;

/**
 * Number parsing that never throws.
 */
public class NumberUtils {

    /** "45" gives 45 and "45.8" gives 45; null or text that is no number gives 0. */
    public static int getInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
