/*
 * Reflection wrappers that log failures under logTag and return null instead of throwing the
 * checked reflection exceptions, so callers must check for null.
 */
package com.vivo.wallet.security.scan.utils;

import com.vivo.wallet.common.utils.WLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Evaluates to "ReflectUtils " with a trailing space.
     */
    private static final String logTag = (ReflectUtils.class.getSimpleName() + " ");

    public static Class getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            WLog.e(logTag, name + "is not found!");
            return null;
        }
    }

    /**
     * Class.getMethod finds public methods only, including inherited ones.
     */
    public static Method getMethod(Class cls, String name, Class... parameterClasses) {
        try {
            return cls.getMethod(name, parameterClasses);
        } catch (NoSuchMethodException e) {
            WLog.e(logTag, e.toString());
            return null;
        }
    }

    /**
     * A null return is ambiguous: either the method returned null or returned void, or a failure
     * was logged. Exceptions thrown by the method itself arrive as InvocationTargetException. Pass
     * a null object for static methods.
     */
    public static Object invokeMethod(Object object, Method method, Object... parameters) {
        try {
            method.setAccessible(true);
            return method.invoke(object, parameters);
        } catch (IllegalAccessException e) {
            WLog.e(logTag, e.toString());
            return null;
        } catch (IllegalArgumentException e) {
            WLog.e(logTag, e.toString());
            return null;
        } catch (InvocationTargetException e) {
            WLog.e(logTag, e.toString());
            return null;
        }
    }

    /**
     * Class.getField sees public fields only, including inherited ones. object may be null for a
     * static field.
     */
    public static Object getFieldValue(Class cls, Object object, String fieldName) {
        try {
            Field field = cls.getField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException e) {
            WLog.e(logTag, e.toString());
            return null;
        } catch (IllegalAccessException e) {
            WLog.e(logTag, e.toString());
            return null;
        } catch (IllegalArgumentException e) {
            WLog.e(logTag, e.toString());
            return null;
        }
    }
}
