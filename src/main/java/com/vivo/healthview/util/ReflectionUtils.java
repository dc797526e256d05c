/*
 * Looks up resource ids by field name in the platform's and the vendor's internal R classes, and
 * reads system properties through the hidden SystemProperties class, all by reflection. Each
 * lookup catches any exception, logs a warning and returns a fallback: 0 for int ids, null for
 * arrays and static properties, and the caller's default for properties. The typed getters only
 * choose the nested R class name and delegate to getField, so callers must treat 0 as not found.
 */
package com.vivo.healthview.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * For example, getInternalDrawableResId("foo") reads the public int field foo of
     * com.android.internal.R$drawable, or returns 0 if the class or field cannot be reached.
     */
    public static int getInternalDrawableResId(String resName) {
        return getField("com.android.internal.R$drawable", resName);
    }

    public static int getInternalDimensResId(String resName) {
        return getField("com.android.internal.R$dimen", resName);
    }

    public static int getInternalStyleableResId(String resName) {
        return getField("com.android.internal.R$styleable", resName);
    }

    /**
     * Styleable entries can be int arrays rather than ints, so this reads the field as int[]
     * instead of going through getField; a field that is not an array fails the cast and yields
     * null.
     */
    public static int[] getInternalStyleableResIdArray(String resName) {
        int[] resIds;
        try {
            Class cls = Class.forName("com.android.internal.R$styleable");
            Object instance = cls.newInstance();
            Field field = cls.getField(resName);
            resIds = (int[])field.get(instance);
        } catch (Exception e) {
            Log.w("ll", "getInternalStyleableResId", e);
            resIds = null;
        }
        return resIds;
    }

    public static int getInternalAttrResId(String resName) {
        return getField("com.android.internal.R$attr", resName);
    }

    public static int getInternalStyleResId(String resName) {
        return getField("com.android.internal.R$style", resName);
    }

    public static int getInternalIdResId(String resName) {
        return getField("com.android.internal.R$id", resName);
    }

    public static int getInternalLayoutResId(String resName) {
        return getField("com.android.internal.R$layout", resName);
    }

    public static int getVivoInternalDrawableResId(String resName) {
        return getField("com.vivo.internal.R$drawable", resName);
    }

    public static int getVivoInternalDimensResId(String resName) {
        return getField("com.vivo.internal.R$dimen", resName);
    }

    public static int getVivoInternalStyleableResId(String resName) {
        return getField("com.vivo.internal.R$styleable", resName);
    }

    public static int[] getVivoInternalStyleableResIdArray(String resName) {
        int[] resIds;
        try {
            Class cls = Class.forName("com.vivo.internal.R$styleable");
            Object instance = cls.newInstance();
            Field field = cls.getField(resName);
            resIds = (int[])field.get(instance);
        } catch (Exception e) {
            Log.w("ll", "getInternalStyleableResId", e);
            resIds = null;
        }
        return resIds;
    }

    public static int getVivoInternalArrayResId(String resName) {
        return getField("com.vivo.internal.R$array", resName);
    }

    public static int getVivoInternalAttrResId(String resName) {
        return getField("com.vivo.internal.R$attr", resName);
    }

    public static int getVivoInternalStyleResId(String resName) {
        return getField("com.vivo.internal.R$style", resName);
    }

    public static int getVivoInternalIdResId(String resName) {
        return getField("com.vivo.internal.R$id", resName);
    }

    public static int getVivoInternalLayoutResId(String resName) {
        return getField("com.vivo.internal.R$layout", resName);
    }

    public static int getVivoInternalMenuResId(String resName) {
        return getField("com.vivo.internal.R$menu", resName);
    }

    public static int getVivoInternalStringResId(String resName) {
        return getField("com.vivo.internal.R$string", resName);
    }

    public static int getVivoInternalColorResId(String resName) {
        return getField("com.vivo.internal.R$color", resName);
    }

    public static int getVivoInternalXmlResId(String resName) {
        return getField("com.vivo.internal.R$xml", resName);
    }

    /**
     * Loads the class by name, creates an instance and reads the public field as an int. A missing
     * class, a missing field, a non-integral type or a failing constructor all end in the catch
     * and return 0.
     */
    public static int getField(String classString, String resName) {
        int result;
        try {
            Class cls = Class.forName(classString);
            Object instance = cls.newInstance();
            Field field = cls.getField(resName);
            result = field.getInt(instance);
        } catch (Exception e) {
            Log.w("ReflectionUnit", "getField Error : className = " + classString + "; resName = " + resName, e);
            result = 0;
        }
        return result;
    }

    /**
     * Unlike getField, this reads with a null receiver, so only static fields succeed, and it
     * returns the boxed value of any type; on failure, result stays null.
     */
    public static Object getStaticProperty(String classString, String propName) {
        Object result = null;
        try {
            Class cls = Class.forName(classString);
            Field field = cls.getField(propName);
            result = field.get(null);
        } catch (Exception e) {
            Log.w("ReflectionUnit", "getField Error : className = " + classString + "; resName = " + propName, e);
        }
        return result;
    }

    /**
     * getDeclaredMethod finds only methods declared on cls itself, not inherited ones, and
     * setAccessible lets non-public methods be invoked. Exceptions propagate to the caller, unlike
     * in the other helpers.
     */
    public static Method getObjectMethod(Class<?> cls, String methodName, Class<?>... paramTypes) throws Exception {
        Method method = cls.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Delegates with an empty default, so callers cannot tell an unset key from a failed lookup.
     */
    public static String getSystemProperties(String key) {
        return getSystemProperties(key, "");
    }

    public static String getSystemProperties(String key, String defValue) {
        String result;
        try {
            // Invoked with a null receiver because the looked-up get(String, String) is static;
            // any lookup or invocation failure falls back to defValue.
            result = (String) getObjectMethod(Class.forName("android.os.SystemProperties"), "get",  String.class, String.class).invoke(null, key, defValue);
        } catch (Exception e) {
            result = defValue;
            Log.w("ReflectionUnit", "getSystemProperties exception, e = " + e);
        }
        return result;
    }

    public static int getIntSystemProperties(String key, int defValue){
        int result;
        try {
            // The boxed Integer result is unboxed here; any failure, including the method lookup,
            // returns defValue.
            result = (Integer) getObjectMethod(Class.forName("android.os.SystemProperties"), "getInt", String.class, int.class).invoke(null, key, defValue);
        } catch (Exception e) {
            result = defValue;
            Log.w("ReflectionUnit", "getIntSystemProperties exception, e = " + e);
        }
        return result;
    }

    public static boolean getBooleanSystemProperties(String key, boolean defaultValue) {
        boolean result;
        try {
            // The explicit Class and Object arrays fill the varargs directly, and the default is
            // boxed to match the boolean parameter.
            result = ((Boolean) getObjectMethod(Class.forName("android.os.SystemProperties"), "getBoolean",
                    new Class[]{String.class, boolean.class}).invoke(null, new Object[]{key, Boolean.valueOf(defaultValue)})).booleanValue();
        } catch (Exception e) {
            result = defaultValue;
            Log.w("ReflectionUnit", "getBooleanSystemProperties exception, e = " + e);
        }
        return result;
    }
}
