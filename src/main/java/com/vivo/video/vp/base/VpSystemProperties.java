/*
 * Reaches the hidden android.os.SystemProperties API through reflection: a static initializer
 * looks up the class and its get, getInt, getLong, getBoolean and set methods once. Each public
 * static wrapper then invokes the cached Method with a null receiver, because the targets are
 * static. Every wrapper first checks that the class and its own Method were found, and it catches
 * any failure during the call. Callers therefore get the given default, an empty string, or a
 * silent no-op for void calls, never an exception. Class loading runs the initializer before any
 * wrapper can be called.
 */
package com.vivo.video.vp.base;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class VpSystemProperties {
    /**
     * Stays null when the class cannot be loaded, which is why every wrapper tests it along with
     * the Method it uses.
     */
    public static Class<?> systemPropertiesClass;
    public static Method getStringMethod;
    public static Method getWithDefaultMethod;
    public static Method getIntMethod;
    public static Method getLongMethod;
    public static Method getBooleanMethod;
    public static Method setMethod;
    public static Method addChangeCallbackMethod;

    static {
        // The lookups run in order inside one try, so a failure part way leaves the earlier fields
        // set and the later ones null; each wrapper checks only the field it needs.
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getStringMethod = systemPropertiesClass.getMethod("get", String.class);
            getWithDefaultMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            getLongMethod = systemPropertiesClass.getMethod("getLong", String.class, long.class);
            getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
            setMethod = systemPropertiesClass.getMethod("set", String.class, String.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Looked up in its own try so that its absence on some API levels, which the log line
        // reports, does not discard the methods found above; if the class itself was not found,
        // the exception from calling getMethod on null is caught and logged here too.
        try {
            addChangeCallbackMethod = systemPropertiesClass.getMethod("addChangeCallback", Runnable.class);
        } catch (Throwable throwable) {
            Log.e("SystemProperties", "Can not found SystemProperties.addChangeCallback in API " + Build.VERSION.SDK_INT);
        }
    }

    public static void addChangeCallback(Runnable callback) {
        if (systemPropertiesClass == null || addChangeCallbackMethod == null) {
            return;
        }
        try {
            addChangeCallbackMethod.invoke(null, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string, not null, when the method is unavailable or the call throws.
     */
    public static String get(String key) {
        if (systemPropertiesClass == null || getStringMethod == null) {
            return "";
        }
        try {
            return (String) getStringMethod.invoke(null, key);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String get(String key, String defVal) {
        if (systemPropertiesClass == null || getWithDefaultMethod == null) {
            return defVal;
        }
        try {
            return (String) getWithDefaultMethod.invoke(null, key, defVal);
        } catch (Throwable e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public static int getInt(String key, int defaultValue) {
        if (systemPropertiesClass == null || getIntMethod == null) {
            return defaultValue;
        }
        try {
            // The reflective call returns a boxed Integer that is unboxed on return; getLong and
            // getBoolean unbox a Long and a Boolean the same way.
            return (Integer) getIntMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        if (systemPropertiesClass == null || getLongMethod == null) {
            return defaultValue;
        }
        try {
            return (Long) getLongMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (systemPropertiesClass == null || getBooleanMethod == null) {
            return defValue;
        }
        try {
            return (Boolean) getBooleanMethod.invoke(null, key, defValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static void set(String key, String val) {
        if (systemPropertiesClass == null || setMethod == null) {
            return;
        }
        try {
            setMethod.invoke(null, key, val);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
