package com.vivo.frameworksupport.common;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * [兼容性库] - [版本信息]
 *
 * */
public class VersionUtil {
    /**
     * -1 means the version is unread or unparsable. Any positive value is cached and returned
     * without reading the properties again.
     */
    private static float romVersion = -1.0F;

    /**
     * @return ROM 3.0及以上版本，返回true；否则返回false
     * 如果是OS1、OS2 或 三方手机，返回 false
     */
    public static boolean isAboveOrEqualRom3() {
        return getSystemRomVersion() >= 3;
    }

    public static boolean isEqualRom2_5_1() {
        // Exact float equality holds only for the literal 2.51F, as returned below or passed to
        // changeVersion.
        return getSystemRomVersion() == 2.51f;
    }

    /**
     * @return ROM 4.0及以上版本，返回true；否则返回false
     */
    public static boolean isAboveOrEqualRom4() {
        return getSystemRomVersion() >= 4;
    }

    public static float getSystemRomVersion() {
        if (romVersion > 0) {
            return romVersion;
        }

        String versionStr = getSystemProperty("ro.vivo.os.version", null);
        String versionId = getSystemProperty("ro.vivo.os.build.display.id", null);
        // When the property is missing, the result stays -1, so every isAbove/isEqual check
        // returns false.
        if (!TextUtils.isEmpty(versionStr)) {
            // 2.5.1 只能从显示版本号区分，且不缓存
            if ("2.5".equals(versionStr) && !TextUtils.isEmpty(versionId) && versionId.endsWith("2.5.1")) {
                // Not cached, so each call reads both properties again.
                return 2.51F;
            }
            try {
                // Parsing "3.0" gives 3.0f. On failure the value stays -1 and is tried again on
                // the next call.
                romVersion = Float.parseFloat(versionStr);
            } catch (Exception e) {
            }
        }
        return romVersion;
    }

    /**
     * 用于特定系统版本资源情况动态改变版本号场景
     * @param versionV 版本号
     */
    public static void changeVersion(float versionV) {
        // A positive value stops further property reads; zero or a negative value makes the next
        // call read them again.
        romVersion = versionV;
    }

    /**
     * Get system property by key.
     *
     * @param property The name of the system property to get.
     * @param defaultValue The value to return if the property does not exist or is empty.
     * @return The value, or defaultValue if the property does not exist or is empty.
     */
    private static String getSystemProperty(String property, String defaultValue) {

        Class<?> systemProperties = null;
        try {
            // Any reflection failure yields "". Callers treat that the same as null through
            // TextUtils.isEmpty.
            systemProperties = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (systemProperties != null) {
                Method getMethod = systemProperties.getDeclaredMethod("get", new Class<?>[] { String.class, String.class });
                return (String) getMethod.invoke(null, new Object[] { property, defaultValue });
            } else {
                return "";
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

}
