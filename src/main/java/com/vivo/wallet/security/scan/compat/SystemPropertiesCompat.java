/*
 * Reads Android system properties through reflection on the hidden SystemProperties class. init
 * looks up the class and four static methods once, under the class lock, and every getter calls it
 * first. If loading fails, the method fields stay null and each getter returns its fallback value.
 * Reflective call errors are logged and the fallback is kept.
 */
package com.vivo.wallet.security.scan.compat;

import android.annotation.SuppressLint;

import com.vivo.pay.base.common.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesCompat {
    private static final String TAG = "SystemPropertiesCompat";
    public static Method getBooleanMethod;
    public static Method getMethod;
    public static Method getIntMethod;
    public static Method getWithDefaultMethod;
    /**
     * Doubles as the done flag for init. It is set before the methods are looked up, so if one
     * getMethod lookup throws, init is not retried and the methods after it stay null.
     */
    public static Class propertiesClass;

    @SuppressLint({"PrivateApi"})
    public static void init() {
        synchronized (SystemPropertiesCompat.class) {
            if (propertiesClass == null) {
                try {
                    Class cls = Class.forName("android.os.SystemProperties");
                    propertiesClass = cls;
                    getBooleanMethod = cls.getMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
                    getMethod = propertiesClass.getMethod("get", new Class[]{String.class});
                    getWithDefaultMethod = propertiesClass.getMethod("get", new Class[]{String.class, String.class});
                    getIntMethod = propertiesClass.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the initial result unchanged when the method could not be loaded or the call fails.
     */
    public static String get(String key) {
        String result = "";
        init();
        if (getMethod != null) {
            try {
                result = (String) getMethod.invoke(null, new Object[]{key});
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * defVal serves both as the platform default and as the local fallback. The caller therefore
     * gets defVal whether the property is unset or reflection fails; for example, getBoolean("k",
     * true) without reflection returns true.
     */
    public static boolean getBoolean(String key, boolean defVal) {
        boolean retVal = defVal;
        init();
        if (getBooleanMethod != null) {
            try {
                retVal = ((Boolean) getBooleanMethod.invoke(null, new Object[]{key, Boolean.valueOf(defVal)})).booleanValue();
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
        return retVal;
    }

    /**
     * Follows the same pattern as getBoolean, but catches only the two reflective exceptions; def
     * is returned when the property is unset or the method is missing.
     */
    public static int getInt(String key, int def) {
        init();
        int result = def;
        if (getIntMethod != null) {
            try {
                result = ((Integer) getIntMethod.invoke(null, new Object[]{key, Integer.valueOf(def)})).intValue();
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Passes def to the platform call as its default, so def comes back both for an unset property
     * and for a reflection failure.
     */
    public static String get(String key, String def) {
        init();
        String result = def;
        if (getWithDefaultMethod != null) {
            try {
                result = (String) getWithDefaultMethod.invoke(null, new Object[]{key, result});
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
        return result;
    }
}
