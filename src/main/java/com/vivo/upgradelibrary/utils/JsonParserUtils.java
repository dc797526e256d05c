/*
 * Readers over org.json objects that swallow errors and return fixed fallbacks. Numeric getters
 * read the value as text via getRawString and then parse it, so both JSON numbers and numeric
 * strings work. Missing, null, empty or unparsable values give 0, a caller default, or -1
 * depending on the overload.
 */
package com.vivo.upgradelibrary.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserUtils {

    /**
     * Returns null for a missing key or JSON null. Otherwise getString coerces numbers and
     * booleans to text, e.g. 5 becomes "5"; a null obj throws inside the try and also yields null.
     */
    public static String getRawString(String name, JSONObject obj) {
        try {
            if (obj.isNull(name))
                return null;
            return obj.getString(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(String name, JSONObject obj) {
        try {
            // Unlike the other getters, this one checks its arguments for null before reading.
            if (name == null || obj == null || obj.isNull(name)) {
                return null;
            }
            return obj.getJSONArray(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Missing, null or non-boolean values give false; org.json also accepts the strings "true" and
     * "false" case-insensitively.
     */
    public static Boolean getBoolean(String name, JSONObject obj) {
        try {
            if (obj.isNull(name))
                return false;
            return obj.getBoolean(name);
        } catch (Exception e) {
            return false;
        }
    }

    public static JSONObject getObject(String name, JSONObject obj) {
        try {
            if (obj.isNull(name))
                return null;
            return obj.getJSONObject(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The two public overloads differ only in fallback: this one gives 0, the next one the
     * caller's default.
     */
    public static int getInt(String name, JSONObject obj) {
        return getInt(getRawString(name, obj));
    }

    public static int getInt(String name, JSONObject obj, int defalutvalue) {
        return getInt(getRawString(name, obj), defalutvalue);
    }

    private static int getInt(String str) {
        if (TextUtils.isEmpty(str))
            return 0;

        try {
            // Integer.valueOf rejects decimals and out-of-range values, so a JSON 3.5 (read as
            // "3.5") gives the fallback.
            return Integer.valueOf(str).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int getInt(String str, int defalutvalue) {
        if (TextUtils.isEmpty(str))
            return defalutvalue;

        try {
            return Integer.valueOf(str).intValue();
        } catch (NumberFormatException e) {
            return defalutvalue;
        }
    }

    /**
     * Same parsing as above, but it falls back to -1 and takes the object and key in the opposite
     * order.
     */
    public static int getInt(JSONObject item, String key) {
        String str = getRawString(key, item);
        if (TextUtils.isEmpty(str))
            return -1;

        try {
            return Integer.valueOf(str).intValue();
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static long getLong(String name, JSONObject obj) {
        return getLong(getRawString(name, obj));
    }

    private static long getLong(String str) {
        if (TextUtils.isEmpty(str))
            return 0;

        try {
            // A value outside the long range throws NumberFormatException and yields 0.
            return Long.valueOf(str).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float getFloat(String name, JSONObject obj) {
        return getFloat(getRawString(name, obj));
    }

    private static float getFloat(String str) {
        if (TextUtils.isEmpty(str))
            return 0.0f;

        try {
            // Float.valueOf also accepts forms such as "1e3" and "NaN".
            return Float.valueOf(str).floatValue();
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }
}
