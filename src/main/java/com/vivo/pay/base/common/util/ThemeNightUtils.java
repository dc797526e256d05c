/*
 * Reads night-mode state and, when it is on, calls a setNightMode(int) method by reflection on a
 * view or canvas. isNightMode reads the vivo_nightmode_used system setting and treats only 1 as
 * on. When the setting is missing it reads as -2, which counts as off. getNightModeStatus checks
 * the configuration's uiMode instead and is not used by the other methods.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import java.lang.reflect.Method;

public class ThemeNightUtils {
    private static final String TAG = "ThemeNightUtils";
    // 夜间模式开关的系统设置项
    private static final String VIVO_NIGHTMODE_USED = "vivo_nightmode_used";

    /**
     * 通过反射调用对象的方法
     */
    public static void invokeMethod(Object obj, String methodName, Class<?>[] argsType, Object[] args) {
        if (obj == null) {
            Logger.e(TAG, "invokeMethod error receiver is null!");
            return;
        }

        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included. If no match is found,
            // the error is logged and nothing is invoked.
            method = obj.getClass().getMethod(methodName, argsType);
        } catch (Exception e) {
            Logger.e(TAG, "invokeMethod error while finding method " + methodName + e.getMessage());
            return;
        }

        try {
            // Failures during the call, including exceptions thrown by the method itself, are
            // logged and not rethrown.
            method.invoke(obj, args);
        } catch (Exception e) {
            Logger.e(TAG, "invokeMethod error while invoking " + methodName + e.getMessage());
        }
    }

    public static int getInt(Context context, String name, int defaultValue) {
        // context must be non-null; the setting is read through the application context's
        // resolver.
        return Settings.System.getInt(context.getApplicationContext().getContentResolver(), name, defaultValue);
    }

    public static int getNightMode(Context context) {
        return getInt(context, VIVO_NIGHTMODE_USED, -2);
    }

    /**
     * 通过系统界面配置的uiMode判断夜间模式
     */
    public static boolean getNightModeStatus(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The mask keeps only the night bits of uiMode and drops the type bits.
        int uiMode = (configuration.uiMode) & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 是不是夜间模式
     */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        if (1 == getNightMode(context)) {
            return true;
        }

        return false;
    }

    /**
     * 夜间模式下通过反射调用对象的setNightMode
     */
    public static void setNightMode(Context context, View v, int nightMode) {
        if (context == null) {
            return;
        }
        if (isNightMode(context)) {
            // The int argument is boxed, and the lookup with int.class matches a method with a
            // primitive int parameter.
            invokeMethod(v, "setNightMode", new Class[]{int.class}, new Object[]{nightMode});
        }
    }

    public static void setNightMode(Context context, Canvas c, int nightMode) {
        if (context == null) {
            return;
        }
        if (isNightMode(context)) {
            invokeMethod(c, "setNightMode", new Class[]{int.class}, new Object[]{nightMode});
        }
    }

}
