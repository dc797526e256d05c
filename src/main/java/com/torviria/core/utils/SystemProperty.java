/*
 * Reads Android system properties by reflection, so the code runs without the hidden API; a
 * missing class, a failed call or a null result yields the caller's default.
 */
package com.torviria.core.utils;

import java.lang.reflect.Method;

/** android.os.SystemProperties, reached through reflection. */
final class SystemProperty {

    private SystemProperty() {
    }

    static String get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    static float getFloat(String key, float def) {
        try {
            // A missing, blank or non-numeric property fails to parse and yields def.
            return Float.parseFloat(get(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
