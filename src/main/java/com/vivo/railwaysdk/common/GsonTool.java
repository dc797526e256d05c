package com.vivo.railwaysdk.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * 提供Gson相关功能
 */
public class GsonTool {
    /**
     * Json字符串转为指定对象
     *
     * @param json      需要转换的字符串
     * @param classOfT  指定对象
     * @param <T>       对象泛型
     * @return          返回已转换的对象
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson(json, classOfT, false);
    }

    /**
     * Json字符串转为指定对象
     *
     * @param json              需要转换的字符串
     * @param classOfT          指定对象
     * @param <T>               对象泛型
     * @param ignoreFormatError 是否忽略格式错误，true表示可以解析非标准json
     * @return                  返回已转换的对象
     */
    public static <T> T fromJson(String json, Class<T> classOfT, boolean ignoreFormatError) {
        // Null or empty input returns null without parsing. Parse errors are only logged and also
        // give null, so a null result can mean empty or malformed input.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        T obj = null;
        try {
            // A new Gson is built on every call.
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (ignoreFormatError) {
                // Lenient mode accepts non-standard JSON, such as unquoted names or single-quoted
                // strings.
                gsonBuilder.setLenient();
            }
            Gson gson = gsonBuilder.create();
            obj = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            LogTool.w("GsonTool", "fromJson exception: " + e.getMessage());
        }
        return obj;
    }

    /**
     * Json字符串转为指定对象
     *
     * @param json      需要转换的字符串
     * @param type      指定类型
     * @param <T>       对象泛型
     * @return          返回已转换的对象
     */
    public static <T> T fromJson(String json, Type type) {
        return fromJson(json, type, false);
    }

    /**
     * Json字符串转为指定类型Type
     *
     * @param json              需要转换的字符串
     * @param type              指定类型
     * @param ignoreFormatError 是否忽略格式错误，true表示可以解析非标准json
     * @param <T>               对象泛型
     * @return                  返回已转换的对象
     */
    public static <T> T fromJson(String json, Type type, boolean ignoreFormatError) {
        // Same contract as the Class overload. Empty input or a parse error returns null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        T obj = null;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (ignoreFormatError) {
                gsonBuilder.setLenient();
            }
            Gson gson = gsonBuilder.create();
            obj = gson.fromJson(json, type);
        } catch (Exception e) {
            LogTool.w("GsonTool", "fromJson exception: " + e.getMessage());
        }
        return obj;
    }

    /**
     * 从文件里读取数据，并转为指定对象
     *
     * @param file  存储的文件
     * @param type  需要转换的类型
     * @param <T>   对象泛型
     * @return      返回转换好的对象
     */
    public static <T> T fromJson(File file, Type type) {
        // Uses strict default Gson. Any failure, including a missing file, returns null without
        // logging, and the reader is always closed.
        Reader fr = null;
        T obj = null;
        try {
            fr = new FileReader(file);
            Gson gson = new Gson();
            obj = gson.fromJson(fr, type);
        } catch (Throwable e) {
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                }
            }
        }
        return obj;
    }

    /**
     * 将Object内容写入文件里
     *
     * @param obj   需要存储的对象
     * @param file  存储文件
     * @return      返回true表示存储成功
     */
    public static boolean saveToFileBySave(Object obj, File file) {
        // Returns false when either argument is null or writing throws. FileWriter truncates an
        // existing file when it opens it.
        if (file == null || obj == null) {
            return false;
        }

        Writer fr = null;
        try {
            fr = new FileWriter(file);
            Gson gson = new Gson();
            gson.toJson(obj, fr);
            fr.flush();
        } catch (Throwable e) {
            return false;
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 对象转Json字符串
     *
     * @param obj 需要转换的对象
     * @return 返回已转换的字符串
     */
    public static String toJson(Object obj) {
        // Default Gson leaves out null fields, and a null obj gives the string "null".
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 对象转Json字符串,解析null值得字段
     *
     * @param obj   需要转换的对象
     * @return      返回已转换过的对象
     */
    public static String toJsonWithNull(Object obj) {
        // Null fields are written out, e.g. {"a":null} instead of {}.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(obj);
    }
}
