/*
 * Reads values from server JSON without throwing: a null object or missing key gives "", 0, false
 * or null.
 */
package com.evmerel.account.base.utils;

import org.json.JSONObject;

/**
 * Null-safe readers for server JSON: a missing object or key gives "", 0, false or null.
 */
public class JsonParser {

    public static String getString(JSONObject json, String key) {
        // The isNull check makes a JSON null give "", where optString alone would return the text
        // "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
