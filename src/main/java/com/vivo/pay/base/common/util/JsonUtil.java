/*
 * Wraps one shared Gson instance to turn objects and lists into JSON strings and JSON text back
 * into objects. Most methods log failures and return null rather than throw. listToJson returns an
 * empty string on failure.
 */
package com.vivo.pay.base.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
    private static final String TAG = "JsonUtil";
    /**
     * The field is public and not final, so it can be replaced or set to null. Each method except
     * listToJson checks it for null before use.
     */
    public static Gson gson = new Gson();

    /**
     * Despite its name, this serializes an object to JSON, exactly as jsonBean2Str does.
     */
    public static <T> String fromJson(final T jsonBeanObject) {
        if (gson == null) {
            return null;
        }
        try {
            return gson.toJson(jsonBeanObject);
        } catch (Exception e) {
            Logger.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * 实体类转json
     */
    public static String jsonBean2Str(final Object jsonBeanObject) {
        if (gson == null) {
            return null;
        }
        try {
            return gson.toJson(jsonBeanObject);
        } catch (Exception e) {
            Logger.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }

    public static String jsonList2Str(List list) {
        // An empty list yields null, not "[]".
        if (gson == null || list.size() <= 0) {
            return null;
        }

        // Each element is serialized on its own and the results are joined. Example: two elements
        // a and b give "[" + json(a) + "," + json(b) + "]".
        String tempStr = "[";
        for (int i = 0; i < list.size(); i++) {
            if (i != (list.size() - 1)) {
                tempStr = tempStr + gson.toJson(list.get(i)) + ",";
            } else if (i == (list.size() - 1)) {
                tempStr = tempStr + gson.toJson(list.get(i)) + "]";
            }
        }
        return tempStr;
    }

    public static <T> String listToJson(List<T> jsonBeanList, Class<T> clase) {
        String json = "";
        try {
            // Passes a parameterized type whose raw type is the list's runtime class and whose
            // element type is clase, so Gson writes each element as clase.
            json = gson.toJson(jsonBeanList, new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    return new Type[]{clase};
                }

                @Override
                public Type getOwnerType() {
                    return null;
                }

                @Override
                public Type getRawType() {
                    return jsonBeanList.getClass();
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "listToJson " + e.getMessage());
        }
        return json;
    }

    /**
     * json 字符换转实体类
     */
    public static <T> T str2JsonBean(final String jsonStr, Class<T> claz) {
        if (gson == null) {
            return null;
        }
        try {
            return gson.fromJson(jsonStr, claz);
        } catch (JsonSyntaxException e) {
            Logger.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String text, Class<T> claz) {
        if (gson == null) {
            return null;
        }
        try {
            return gson.fromJson(text, claz);
        } catch (Exception e) {
            Logger.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * This overload takes a Type, so callers can describe generic targets such as lists of beans.
     */
    public static <T> T fromJson(String text, Type type) {
        if (gson == null) {
            return null;
        }
        try {
            return gson.fromJson(text, type);
        } catch (Exception e) {
            Logger.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }
}
