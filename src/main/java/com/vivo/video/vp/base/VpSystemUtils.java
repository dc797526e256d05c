/*
 * Two system queries that catch their own exceptions: one reads a system property by reflection
 * and falls back to a default, and one reports whether touch exploration is on.
 */
package com.vivo.video.vp.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;

public class VpSystemUtils {
    @SuppressLint("PrivateApi")
    public static String getSystemProperties(String key, String defaultValue) {
        String value = defaultValue;
        // The class and method are looked up again on every call with nothing cached; a failure
        // keeps the default, and a null or empty result is also replaced by it, so an unset
        // property with default "1" yields "1".
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(null, key));
        } catch (Exception e) {
            Log.e("VpSystemUtils", e.getMessage());
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Checks only touch exploration through AccessibilityManager; any exception, such as from a
     * null service, yields false.
     */
    public static boolean isAccessibilityEnable(Context context) {
        boolean isAccessibilityEnable = false;
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            isAccessibilityEnable = accessibilityManager.isTouchExplorationEnabled();
        } catch (Exception e) {
            Log.e("VpSystemUtils", e.getMessage());
        }
        return isAccessibilityEnable;
    }
}
