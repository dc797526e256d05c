package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection over framework internals (TextView marquee, measure specs) and the maker's
 * additions (night-mode opt-out of views and canvases, the overseas build flag). Every call
 * answers null or false when the member is missing.
 */
public final class VReflectionUtils {

    private static final String TAG = "VReflectionUtils";
    private static Boolean overseas;

    private VReflectionUtils() {
    }

    public static Object getDeclaredFieldValue(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // keep looking
            } catch (ReflectiveOperationException | RuntimeException e) {
                VLogUtils.w(TAG, "getDeclaredFieldValue " + name + ": " + e);
                return null;
            }
        }
        return null;
    }

    public static boolean setFieldValue(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // keep looking
            } catch (ReflectiveOperationException | RuntimeException e) {
                VLogUtils.w(TAG, "setFieldValue " + name + ": " + e);
                return false;
            }
        }
        return false;
    }

    /** A method without parameters, declared by the object's class or a superclass. */
    public static Method getDeclaredMethod(Object target, String name, Class<?>... types) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // keep looking
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        if (target == null || method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            VLogUtils.w(TAG, "invokeMethod " + method.getName() + ": " + e);
            return null;
        }
    }

    /** Excludes the view from the system's forced night mode (0) or lets it in. */
    public static void setNightMode(View view, int mode) {
        Method method = getDeclaredMethod(view, "setNightMode", int.class);
        invokeMethod(view, method, mode);
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
        Method method = getDeclaredMethod(canvas, "setNightMode", int.class);
        invokeMethod(canvas, method, mode);
    }

    /** Whether this is an overseas (non-domestic) build, from ro.vivo.product.overseas. */
    public static boolean isOverSeas() {
        if (overseas == null) {
            overseas = "yes".equalsIgnoreCase(SystemProperty.get("ro.vivo.product.overseas", "no"));
        }
        return overseas;
    }
}
