/*
 * Every parse and serialize goes through one static Gson instance. Parse failures are logged under
 * this class's tag instead of being thrown, while serializing goes straight to Gson.
 */
package com.norsabex.flightsdk.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson. Parsing never throws: null, empty or malformed input gives null.
 */
public class GsonTool {
    private static final String TAG = "GsonTool";
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Empty text never reaches Gson, so a missing stored value read back as empty text just
        // gives null.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogTool.e(TAG, "fromJson error:" + e.getMessage());
            return null;
        }
    }

    /**
     * This overload serves generic targets such as a TypeToken list type, which a Class cannot
     * express.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogTool.e(TAG, "fromJson error:" + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike parsing, nothing is caught here, so a Gson failure reaches the caller.
     */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
