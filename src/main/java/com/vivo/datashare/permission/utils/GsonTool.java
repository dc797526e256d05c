/*
 * Static helpers that turn objects into JSON and back with Gson, building a fresh Gson instance on
 * every call so no settings carry over between calls.
 */
package com.vivo.datashare.permission.utils;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonTool {
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * Delegates with skipExclusion set to false.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, clazz, false);
    }

    public static <T> T fromJson(String json, Class<T> clazz, boolean skipExclusion) {
        // TextUtils.isEmpty is true for both null and zero length, so either input returns null
        // without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (skipExclusion) {
            gsonBuilder.setExclusionStrategies(new ExclusionStrategy[0]);
        }
        return gsonBuilder.create().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJson(json, type, false);
    }

    /**
     * Unlike a Class, a Type can carry generic arguments, such as the type of a list of beans, so
     * callers can parse into parameterized types.
     */
    public static <T> T fromJson(String json, Type type, boolean skipExclusion) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (skipExclusion) {
            gsonBuilder.setExclusionStrategies(new ExclusionStrategy[0]);
        }
        return gsonBuilder.create().fromJson(json, type);
    }
}
