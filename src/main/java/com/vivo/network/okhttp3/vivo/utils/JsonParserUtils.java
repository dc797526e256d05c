package com.vivo.network.okhttp3.vivo.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a key of a JSON object without throwing.
 */
public final class JsonParserUtils {
    private JsonParserUtils() {
    }

    /** The number under the key, or -1 when it is missing or no number. */
    public static int getInt(String key, JSONObject json) {
        return json == null ? -1 : json.optInt(key, -1);
    }

    /** null when missing or not an object. */
    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    /** null when missing or not an array. */
    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** The value as text, or null when the key is missing. */
    public static String getRawString(String key, JSONObject json) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return String.valueOf(json.opt(key));
    }
}
