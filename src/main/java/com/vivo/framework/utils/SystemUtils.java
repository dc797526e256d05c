/*
 * Reads system properties through ReflectUtils and tells the phone's maker from Build fields.
 */
package com.vivo.framework.utils;

import android.os.Build;

/**
 * System properties and the maker of the phone.
 */
public class SystemUtils {

    private SystemUtils() {
    }

    public static String getSystemProperties(String key, String defaultValue) {
        return ReflectUtils.getSystemProperties(key, defaultValue);
    }

    public static boolean isVivoPhone() {
        // Either the manufacturer or the brand matching, in any letter case, is enough.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOPPO() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
