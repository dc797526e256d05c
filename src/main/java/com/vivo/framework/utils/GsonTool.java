package com.vivo.framework.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * JSON conversion with one shared Gson. Reading methods return null for input that does not
 * parse.
 */
public class GsonTool {
    private static final String TAG = "GsonTool";
    private static final Gson GSON = new Gson();
    /** Skips fields of Android framework types, which cannot be turned into JSON. */
    private static final Gson GSON_IGNORE = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return shouldSkipClass(f.getDeclaredClass());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return clazz.getName().startsWith("android.") || Class.class.equals(clazz);
                }
            })
            .create();

    private GsonTool() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Like {@link #toJson} but returns null instead of throwing. */
    public static String toJsonSafely(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            LogUtils.e(TAG, "toJsonSafely", e);
            return null;
        }
    }

    /** JSON of the object without its fields of Android framework types; null if it fails. */
    public static String toJsonIgnore(Object object) {
        try {
            return GSON_IGNORE.toJson(object);
        } catch (Exception e) {
            LogUtils.e(TAG, "toJsonIgnore", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "fromJson " + clazz, e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e(TAG, "fromJson " + type, e);
            return null;
        }
    }

    public static <T> T fromJson(File file, Class<T> clazz) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "fromJson file " + clazz, e);
            return null;
        }
    }

    /** Reads a JSON array into an array of the given array type. */
    public static <T> T[] fromJsonList(String json, Class<T[]> arrayClass) {
        return fromJson(json, arrayClass);
    }

    /** Writes the object as JSON into the file; false if anything fails. */
    public static boolean saveToFileBySafe(Object object, File file) {
        if (object == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(object, writer);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "saveToFileBySafe", e);
            return false;
        }
    }
}
