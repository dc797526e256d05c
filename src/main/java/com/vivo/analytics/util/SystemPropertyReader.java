/*
 * Calls the hidden android.os.SystemProperties.get(key, default) through reflection.
 */
package com.vivo.analytics.util;

import java.lang.reflect.Method;

/** Reads a system property of the phone through android.os.SystemProperties. */
public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            // Any failure, such as the class or method missing off-device, gives defaultValue
            // instead of an exception.
            return defaultValue;
        }
    }
}
