/*
 * Turns JSON text into Java objects and back with Gson. Most calls go through one shared Gson that
 * GsonHolder holds and create() returns. parseArray instead builds its own Gson and gives it a
 * hand-made List<T> type, so the element class is not lost to type erasure.
 */
package com.norsabex.android.sdk.net.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
    /**
     * Parses a JSON array into a List whose elements are built as clazz. For example,
     * "[{\"a\":1}]" with Foo.class gives a one-element List of Foo rather than a list of generic
     * maps.
     */
    public static <T> List<T> parseArray(String jsonString, Class<T> clazz) {
        Type listType = new ParameterizedTypeImpl(clazz);

        List<T> list = new Gson().fromJson(jsonString, listType);
        return list;
    }

    /**
     * Describes the type List<clazz> to Gson: the raw type is List, the only type argument is
     * clazz, and there is no owner type because List is a top-level type.
     */
    public static class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        public ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }

    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * The static Gson here is created when this class is first initialized, which happens on the
     * first create() call; every fromJson and toJson overload then reuses it.
     */
    public static class GsonHolder {
        private static Gson gson = new Gson();

        private GsonHolder() {
        }
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    /**
     * The explicit type lets a generic value such as a List<Foo> be written with the given type
     * instead of only its runtime class.
     */
    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }
}
