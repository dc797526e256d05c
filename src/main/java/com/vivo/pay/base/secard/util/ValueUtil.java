package com.vivo.pay.base.secard.util;

/**
 * Value checks of the secure-element code.
 */
public class ValueUtil {

    private ValueUtil() {
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
