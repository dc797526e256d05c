/*
 * Reads values from an org.json JSONObject without throwing: a missing key, a JSON null or a
 * conversion failure yields null, false or 0 instead.
 */
package com.vivo.analytics.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Returns null when json is null or the key is absent or JSON null. A non-string value such as
     * 5 comes back as its text, 5.
     */
    public static String getString(String key, JSONObject json) {
        String value;
        try {
            if (json == null || json.isNull(key)) {
                return null;
            }
            value = json.getString(key);
            return value;
        } catch (JSONException e) {
            value = null;
        }
        return value;
    }

    /**
     * Returns false for a null json, an absent key or a value that cannot be read as a boolean.
     */
    public static Boolean getBoolean(String key, JSONObject json) {
        boolean value = false;
        try {
            if (!(json == null || json.isNull(key))) {
                value = json.getBoolean(key);
            }
            return Boolean.valueOf(value);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Unlike the other getters, this one needs a non-null json. It returns null when the key is
     * absent or its value is not an object.
     */
    public static JSONObject getJSONObject(String key, JSONObject json) {
        JSONObject child;
        try {
            if (json.isNull(key)) {
                return null;
            }
            child = json.getJSONObject(key);
            return child;
        } catch (JSONException e) {
            child = null;
        }
        return child;
    }

    /**
     * Reads the value as text and then parses it, so 42 or "42" give 42, while 12.5 gives 0
     * because "12.5" is not an int.
     */
    public static int getInt(String key, JSONObject json) {
        return parseInt(getString(key, json));
    }

    private static int parseInt(String value) {
        // The text null is also treated as 0, along with empty or missing values.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same path as getInt, but with a long range: 3000000000 parses here, while getInt would
     * return 0 for it.
     */
    public static long getLong(String key, JSONObject json) {
        return parseLong(getString(key, json));
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
