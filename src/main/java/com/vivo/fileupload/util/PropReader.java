package com.vivo.fileupload.util;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties, which apps reach only by reflection).
 */
public final class PropReader {
    private static final String TAG = LogUtil2.buildTag("PropReader");

    private PropReader() {
    }

    /**
     * The property's value, or defaultValue when it is unset, empty or cannot be read.
     */
    public static String get(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            LogUtil2.error(TAG, "read property " + key + " failed: " + e);
            return defaultValue;
        }
    }
}
