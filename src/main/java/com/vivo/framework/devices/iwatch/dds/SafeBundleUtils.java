/*
 * Reads typed values from an Android Bundle without letting a null bundle or a failing lookup
 * reach the caller. Each getter first checks the bundle for null, then wraps the Bundle call in
 * try/catch. Both paths log an error and return the caller's default. The shorter overloads pass a
 * fixed default of false, zero, an empty array or an empty string. toString renders every entry as
 * a bracketed key, value and runtime class line for logging.
 */
package com.vivo.framework.devices.iwatch.dds;

import android.os.Bundle;

import com.vivo.health.utils.log.LogUtils;

/**
 * Value from bundle with key may be null, get it with builtin may cause Runtime exception likes 'NPE'.
 */
public class SafeBundleUtils {

    public static boolean getBoolean(Bundle bundle, String key) {
        return getBoolean(bundle, key, false);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null) {
            LogUtils.e("COMMON_SafeBundleUtils", "getBoolean, bundle is null.");
            return defaultValue;
        }
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e("COMMON_SafeBundleUtils", "getBoolean, not found value mapped from " + key, e);
            return defaultValue;
        }
    }

    public static byte getByte(Bundle bundle, String key) {
        return getByte(bundle, key, (byte) 0x00);
    }

    public static byte getByte(Bundle bundle, String key, byte defaultValue) {
        if (bundle == null) {
            LogUtils.e("COMMON_SafeBundleUtils", "getByte, bundle is null.");
            return defaultValue;
        }
        try {
            return bundle.getByte(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e("COMMON_SafeBundleUtils", "getByte, not found value mapped from " + key, e);
            return defaultValue;
        }
    }

    public static byte[] getByteArray(Bundle bundle, String key) {
        // A new empty array is built on each call, so no two callers share one default instance.
        return getByteArray(bundle, key, new byte[0]);
    }

    public static byte[] getByteArray(Bundle bundle, String key, byte[] defaultValue) {
        if (bundle == null) {
            LogUtils.e("COMMON_SafeBundleUtils", "getByteArray, bundle is null.");
            return defaultValue;
        }

        byte[] bytes;
        try {
            // Called without a default, so a missing key or a value of another type yields null
            // here instead of throwing.
            bytes = bundle.getByteArray(key);
        } catch (Exception e) {
            LogUtils.e("COMMON_SafeBundleUtils", "getByteArray, not found value mapped from " + key, e);
            return defaultValue;
        }

        // A null result is replaced by defaultValue, which itself is null only if the caller
        // passed null.
        if (bytes == null) {
            return defaultValue;
        }
        return bytes;
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null) {
            LogUtils.e("COMMON_SafeBundleUtils", "getInt, bundle is null.");
            return defaultValue;
        }
        try {
            return bundle.getInt(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e("COMMON_SafeBundleUtils", "getInt, not found value mapped from " + key, e);
            return defaultValue;
        }
    }

    public static Bundle getNonNullBundle(Bundle bundle) {
        // Returns the argument itself when it is not null, so later writes go into the caller's
        // bundle; only a null input gets a fresh empty Bundle.
        return bundle != null ? bundle : new Bundle();
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            LogUtils.e("COMMON_SafeBundleUtils", "getString, bundle is null.");
            return defaultValue;
        }
        try {
            // Bundle.getString(key, default) also returns defaultValue when the key maps to null,
            // so the result is null only when defaultValue is.
            return bundle.getString(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e("COMMON_SafeBundleUtils", "getString, not found value mapped from " + key, e);
            return defaultValue;
        }
    }

    public static String toString(Bundle bundle) {
        // Null and empty bundles both yield an empty string, logged at debug rather than error
        // level.
        if (bundle == null || bundle.isEmpty()) {
            LogUtils.d("COMMON_SafeBundleUtils", "bundle is empty.");
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A failure partway through the loop keeps the lines already appended, so the result can
        // be partial rather than empty.
        try {
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                stringBuilder.append("[");
                stringBuilder.append(key);
                stringBuilder.append(" -> ");
                stringBuilder.append(String.valueOf(obj));
                stringBuilder.append("(");
                // The null check is needed because bundle values may be null. For example, key
                // "id" holding Integer 5 gives "[id -> 5(java.lang.Integer)]".
                stringBuilder.append(obj == null ? "null" : obj.getClass().getName());
                stringBuilder.append(")");
                stringBuilder.append("]");
                stringBuilder.append("\n");
            }
        } catch (Exception e) {
            LogUtils.e("COMMON_SafeBundleUtils", "print failed.", e);
        }
        return stringBuilder.toString();
    }
}
