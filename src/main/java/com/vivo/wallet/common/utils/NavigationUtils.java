/*
 * Decides whether a bottom navigation bar must be allowed for and how tall it is, and sets the
 * decor view's system UI flags to hide or show it. Support and height are computed on the first
 * needDealNavigationBar call and kept in static fields, so the first Context passed fixes the
 * height for the process. getNavigationBarHeight also rereads the gesture setting on every call.
 * Support is found by reflection on the window manager service.
 */
package com.vivo.wallet.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.vivo.ic.VLog;

import java.lang.reflect.Method;

/**
 * 底部导航栏
 */
public class NavigationUtils {
    private final static String TAG = "NavigationUtils";
    /**
     * 手势导航是否关闭 0 -> 已关闭  / 1 -> 打开
     */
    private final static String NAVIGATION_GESTURE = "navigation_gesture_on";
    private final static int NAVIGATION_GESTURE_OFF = 0;
    /**
     * Set before the values are computed, so a failed height lookup is never retried and the
     * height stays 0.
     */
    private static boolean sHasInit = false;
    private static boolean sIsSupportNavigationBar;
    private static int sNavigationBarHeight;

    public static boolean needDealNavigationBar(Context context) {
        if (sHasInit) {
            return sIsSupportNavigationBar;
        }
        sHasInit = true;
        // Below 7.0 the answer is false without asking the window manager.
        sIsSupportNavigationBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && isSupportNavigationBar();
        if (sIsSupportNavigationBar) {
            try {
                Resources res = context.getResources();
                // getIdentifier returns 0 for an unknown name, and the size lookup then throws;
                // the empty catch leaves the height at 0.
                int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
                sNavigationBarHeight = res.getDimensionPixelSize(id);
                VLog.d(TAG, "needDealNavigationBar() sNavigationBarHeight=" + sNavigationBarHeight);
            } catch (Exception e) {
            }
        }
        return sIsSupportNavigationBar;
    }

    public static int getNavigationBarHeight(Context context) {
        // Example: with a bar present and the gesture setting at 1, isNavigationBarShow is false,
        // so 0 is returned.
        if (needDealNavigationBar(context) && isNavigationBarShow(context)) {
            VLog.d(TAG, "NavigationBar Height =" + sNavigationBarHeight);
            return sNavigationBarHeight;
        } else {
            return 0;
        }
    }

    public static void hideNavigationBarWithImmersive(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View decorView = (window == null ? null : window.getDecorView());
        if (decorView == null) return;
        //隐藏栏目，并开启沉浸式，填充导航栏
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // lay-out 将包括系统窗口
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void showNavigationBarWithImmersive(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View decorView = (window == null ? null : window.getDecorView());
        if (decorView == null) return;
        //沉浸式，填充导航栏
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // lay-out 将包括系统窗口
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void showNavigationBarDefault(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View decorView = (window == null ? null : window.getDecorView());
        if (decorView == null) return;
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag the two methods above set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 底部导航栏  是否有navigationbar
     */
    private static boolean isSupportNavigationBar() {
        boolean hasNav = false;
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object iwindowManager = getWindowManagerService.invoke(windowManagerGlobal);
            Method hasNavigationBar;
            Object[] args;
            // The no-argument form is looked up first; if it is absent, the form taking a display
            // id is used with the default display.
            try {
                hasNavigationBar = iwindowManager.getClass().getDeclaredMethod("hasNavigationBar");
                args = new Object[0];
            } catch (NoSuchMethodException e) {
                hasNavigationBar = iwindowManager.getClass().getDeclaredMethod("hasNavigationBar", int.class);
                args = new Object[]{Display.DEFAULT_DISPLAY};
            }
            if (hasNavigationBar == null) return false;
            hasNavigationBar.setAccessible(true);
            hasNav = (Boolean) hasNavigationBar.invoke(iwindowManager, args);
            VLog.d(TAG, "isSupportNavigationBar hasNavigationBar= " + hasNav);
        } catch (Exception e) {
        }
        // Any reflection failure, including both lookups failing, leaves hasNav false.
        return hasNav;
    }

    /**
     * 判断是否显示了 "手势导航按钮"，（底部有导航手势按钮且无动画）
     */
    private static boolean isNavigationBarShow(Context context) {
        // Reads the setting on every call. A missing setting counts as 0, so the bar is reported
        // shown; any exception gives false.
        try {
            int val = Settings.Secure.getInt(context.getContentResolver(),
                    NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
            VLog.d(TAG, "isNavigationBarShow() val=" + val);
            return (val == NAVIGATION_GESTURE_OFF);
        } catch (Exception e) {
        }
        return false;
    }
}
