package com.vivo.fastrenderengine.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection over hidden framework members and the maker's additions to Paint and View. Every
 * call fails quietly (null) when the member is not there.
 */
public final class ReflectUtils {

    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    /** The value of a field declared by the object's class or a superclass. */
    public static Object getDeclaredFieldValue(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                LogUtils.w(TAG, "getDeclaredFieldValue " + name + ": " + e);
                return null;
            }
        }
        return null;
    }

    public static Method getDeclaredMethod(Object target, String name, Class<?>[] types) {
        Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = start; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** Calls the method with exactly these parameter types; returns its result or null. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        Method method = getDeclaredMethod(target, name, types);
        if (method == null) {
            LogUtils.d(TAG, "no method " + name + " on " + target.getClass().getName());
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.w(TAG, "invokeMethod " + name + ": " + e);
            return null;
        }
    }

    /**
     * Calls the first method of that name and argument count, looking through the class and its
     * superclasses, public or not; returns its result or null.
     */
    public static Object invokeMethodAll(Object target, String name, Object... args) {
        int count = args == null ? 0 : args.length;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == count) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (IllegalArgumentException e) {
                        // argument types differ, try the next one
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        LogUtils.w(TAG, "invokeMethodAll " + name + ": " + e);
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
