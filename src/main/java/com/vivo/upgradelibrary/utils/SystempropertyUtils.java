package com.vivo.upgradelibrary.utils;

/**
 * Reads system properties.
 */
public class SystempropertyUtils {

    /** The property's value, or defaultValue when it is unset or empty or cannot be read. */
    public static String get(String key, String defaultValue) {
        return SystemUtils.getSystemProperties(key, defaultValue);
    }
}
