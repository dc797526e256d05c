/*
 * Reads one system property and parses text as booleans and ints.
 */
package com.vivo.aisdk.support;

import java.lang.reflect.Method;

public final class Utils {
    private Utils() {
    }

    /** True on a phone sold outside China (system property ro.product.country.region). */
    public static boolean isOverseas() {
        try {
            // The hidden SystemProperties class is reached by reflection; any failure there, from
            // lookup to invoke, counts as not overseas.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // An unset property defaults to "CN", so a missing region counts as domestic; the
            // match ignores case.
            return !"CN".equalsIgnoreCase((String) get.invoke(null, "ro.product.country.region", "CN"));
        } catch (Exception e) {
            return false;
        }
    }

    /** "true"/"false" in any case, else the default. */
    public static boolean parse2Bool(String value, boolean defaultValue) {
        // A null value matches neither word and gets the default; so does "true" with blanks
        // around it.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static int parse2Int(String value, int defaultValue) {
        // Passes the work to StringUtils, which trims the value before parsing.
        return StringUtils.parse2Int(value, defaultValue);
    }
}
