/*
 * Wraps one shared Gson instance so that JSON failures are logged and replaced by a fallback value
 * instead of being thrown. The fallback is null for objects and strings and an empty immutable
 * list for arrays. The String and Type overloads catch only JsonParseException, while the
 * JsonObject and JsonArray converters catch every Exception.
 */
package com.vivo.dcs.sdk.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import vivo.util.VLog;

public class GsonTool {
    public static final Gson gson = new GsonBuilder().create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // JsonSyntaxException is a JsonParseException, so malformed text returns null. Gson
            // itself returns null for a null json string.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            VLog.e("GsonTool", "fromJson error: " + e.getMessage(), e);
        }
        return null;
    }

    public static <T> T fromJson(String json, Type cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            VLog.e("GsonTool", "fromJson error: " + e.getMessage(), e);
        }
        return null;
    }

    public static <T> T convert(final JsonObject json, final Class<T> tClass) {
        T t = null;
        try {
            // Because every Exception is caught here, type mismatches also end in null rather than
            // a throw.
            t = gson.fromJson(json, tClass);
        } catch (Exception e) {
            VLog.e("GsonTool", "convert jsonObject error: " + e.getMessage(), e);
        }
        return t;
    }

    public static <T> List<T> convert(JsonArray json, TypeToken<List<T>> tClass) {
        // Starts as the shared immutable empty list, which callers get back on failure and must
        // not add to.
        List<T> list = Collections.emptyList();
        try {
            // A null array makes Gson return null, and that null replaces the empty default.
            list = gson.fromJson(json, tClass.getType());
        } catch (Exception e) {
            VLog.e("GsonTool", "convert jsonArray error: " + e.getMessage(), e);
        }
        return list;
    }

    public static String toJson(Object object) {
        try {
            // Gson writes a null object as the text "null", not as a Java null.
            return gson.toJson(object);
        } catch (JsonParseException e) {
            VLog.e("GsonTool", "toJson error: " + e.getMessage(), e);
        }
        return null;
    }
}
