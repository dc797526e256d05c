/*
 * Reads Android system properties by reflection and gives back the caller's default whenever the
 * class, the method or the call fails. getInt and getBoolean both read through get, so a failed
 * read has already become the default before they parse.
 */
package com.vivo.fastrenderengine.utils;

import java.lang.reflect.Method;

/** Reads android.os.SystemProperties, which apps reach only through reflection. */
final class SystemPropertyReader {

    private SystemPropertyReader() {
    }

    static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    static int getInt(String key, int def) {
        try {
            // The default goes in as decimal text, so an unset property parses back to def; trim
            // lets " 42 " give 42, and text such as "abc" falls to the catch.
            return Integer.parseInt(get(key, Integer.toString(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean getBoolean(String key, boolean def) {
        String value = get(key, "").trim();
        if (value.isEmpty()) {
            return def;
        }
        // Only "1", "true" or "y" (case ignored for the words) mean true; other non-empty text,
        // such as "yes", gives false, not def.
        return "1".equals(value) || "true".equalsIgnoreCase(value) || "y".equalsIgnoreCase(value);
    }
}
