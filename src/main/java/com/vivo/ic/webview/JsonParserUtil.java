package com.vivo.ic.webview;

import org.json.JSONObject;

/**
 * Readers for the JSON a page sends to a Java handler.
 */
public class JsonParserUtil {

    /** The text under name, or null when json is null or has no such value. */
    public static String getString(String name, JSONObject json) {
        if (json == null || !json.has(name) || json.isNull(name)) {
            return null;
        }
        return json.optString(name);
    }
}
