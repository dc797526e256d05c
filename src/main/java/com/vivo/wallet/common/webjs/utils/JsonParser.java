package com.vivo.wallet.common.webjs.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.wallet.common.utils.WLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the web bridge: the pages pass their parameters as JSON text.
 */
public class JsonParser {

    private static final String TAG = "JsonParser";

    private JsonParser() {
    }

    /**
     * The members of a JSON object as strings (nested objects and arrays as their JSON text);
     * null for empty or malformed text.
     */
    public static Map<String, String> jsonToStringMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                map.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
            }
            return map;
        } catch (JSONException e) {
            WLog.e(TAG, "jsonToStringMap error: " + e.getMessage());
            return null;
        }
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        JSONObject object = new JSONObject();
        if (map == null) {
            return object;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                WLog.e(TAG, "mapToJson error: " + e.getMessage());
            }
        }
        return object;
    }

    /**
     * The object under the key, null when there is none.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /**
     * The value under the key as text, null when there is none.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * The value under the key as a boolean ("true" text counts), false when there is none.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    /**
     * The array under the key as a list of strings; an empty list when there is none.
     */
    public static List<String> getArrayStr(String key, JSONObject json) {
        List<String> list = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Every extra of the bundle by its key; null for no bundle.
     */
    public static Map<String, Object> getMapFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    /**
     * A bundle of the JSON object's members: booleans, whole numbers, decimals and strings keep
     * their type, anything else goes in as its JSON text.
     */
    public static Bundle getBundleFromStr(String json) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(json)) {
            return bundle;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value != null && value != JSONObject.NULL) {
                    bundle.putString(key, value.toString());
                }
            }
        } catch (JSONException e) {
            WLog.e(TAG, "getBundleFromStr error: " + e.getMessage());
        }
        return bundle;
    }

    public static String getJsonStrFromObject(Object object) {
        if (object == null) {
            return null;
        }
        return new Gson().toJson(object);
    }
}
