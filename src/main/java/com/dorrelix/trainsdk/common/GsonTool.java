/*
 * Wraps Gson to convert objects to and from JSON strings and files. The read methods return null
 * instead of throwing: empty strings short-circuit, and parse failures are logged for string input
 * or dropped silently for file input. Each call builds a fresh Gson, so no configuration carries
 * over between calls. Saving reports success as a boolean rather than throwing.
 */
package com.dorrelix.trainsdk.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.lang.reflect.Type;

public class GsonTool {

    private static final String TAG = "GsonTool";

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, clazz, false);
    }

    /**
     * Returns false for a null argument or for any Throwable while writing. A failure to close
     * also returns false, and that return inside finally overrides the normal true. FileWriter
     * creates or truncates the file before serialising, so a failed save can leave an empty or
     * partial file.
     */
    public static boolean saveToFileBySave(Object obj, File output) {
        if (output == null || obj == null) {
            return false;
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(output);
            final Gson gson = new Gson();
            gson.toJson(obj, writer);
        } catch (Throwable e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * Unlike toJson, fields holding null are written as explicit JSON null rather than left out.
     */
    public static String toJsonWithNull(Object obj) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(obj);
    }

    /**
     * Null or empty json yields null without parsing. Lenient mode lets Gson accept relaxed JSON.
     * Any exception, malformed input included, is logged at warn level and becomes null, so a
     * caller cannot tell bad input from absent input.
     */
    public static <T> T fromJson(String json, Class<T> clazz,
                                 boolean lenient){
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            GsonBuilder builder = new GsonBuilder();
            if (lenient) {
                builder.setLenient();
            }
            Gson gson = builder.create();
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogTool.w(TAG, "fromJson exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * These overloads take a reflect Type so that generic targets, such as a List of beans, keep
     * their element type, which a plain Class argument cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        return fromJson(json, type, false);
    }

    public static <T> T fromJson(String json, Type type,
                                 boolean lenient){
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            GsonBuilder builder = new GsonBuilder();
            if (lenient) {
                builder.setLenient();
            }
            Gson gson = builder.create();
            return gson.fromJson(json,type);
        } catch (Exception e) {
            LogTool.w(TAG, "fromJson exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads with a default Gson. Any Throwable, including a missing file or a null File, becomes a
     * null result, and errors while closing the reader are ignored.
     */
    public static <T> T fromJson(File input, Type type) {
        Reader reader = null;
        T ret = null;
        try {
            reader = new FileReader(input);
            final Gson gson = new Gson();
            ret = gson.fromJson(reader, type);
        } catch (Throwable e) {
            ret = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

}
