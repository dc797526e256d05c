// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls. Missing or mistyped values read as 0, "" or null.
package com.vivo.vcodecommon;

import org.json.JSONObject;

public final class JsonParserUtils {
    private JsonParserUtils() {
    }

    public static int getInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    /** The value as its text; "" when missing or JSON null. */
    public static String getRawString(String key, JSONObject json) {
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }
}
