package com.vivo.framework.core.util;

import java.lang.reflect.Field;

/**
 * Reflection helpers for reading and writing declared (also private) fields. A failed lookup or
 * access is reported as null or ignored, so callers check the result.
 */
public class RefInvoke {

    private RefInvoke() {
    }

    public static Object getStaticField(String className, String fieldName) {
        return getField(className, null, fieldName);
    }

    public static Object getField(String className, Object obj, String fieldName) {
        try {
            return getField(Class.forName(className), obj, fieldName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getField(Class<?> clazz, Object obj, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setField(Class<?> clazz, Object obj, String fieldName, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
