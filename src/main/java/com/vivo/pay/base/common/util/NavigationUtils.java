/*
 * Detects whether the device shows a software navigation bar and caches that answer, together with
 * the bar's pixel height, in static fields on the first call. needDealNavigationBar does this
 * one-time probe through reflection into the window manager service and the platform's
 * navigation_bar_height dimension. getNavigationBarHeight reuses the cache and also consults the
 * gesture setting. The three activity methods set system UI visibility flags on the decor view
 * without touching the cache, and they do nothing when the activity, window or decor view is null.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 处理导航栏的工具类
 */
public class NavigationUtils {

    /**
     * Cache written by needDealNavigationBar: sChecked marks that the probe ran, and the other two
     * fields hold its outcome. The height stays 0 when the bar is absent or the lookup fails.
     */
    private static boolean sHasNavigationBar;
    private static boolean sChecked;
    private static int sNavigationBarHeight;

    /**
     * 判断是否需要处理导航栏
     *
     * 如果不存在导航栏，则不需要处理
     *
     */
    public static boolean needDealNavigationBar(Context context) {
        if (sChecked) {
            return sHasNavigationBar;
        }
        // The flag is set before probing, so a probe that throws still counts as done, and later
        // calls return the cached result without retrying.
        sChecked = true;

        // Below Android N the bar is treated as absent, and hasNavigationBarDevice is not called
        // there.
        sHasNavigationBar =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && hasNavigationBarDevice();

        if (sHasNavigationBar) {
            try {
                // 处理导航栏高度
                Resources resources = context.getResources();
                // getIdentifier returns 0 when the dimension is missing, and getDimensionPixelSize
                // then throws. The empty catch turns this into a height of 0.
                int resourceId = resources.getIdentifier("navigation_bar_height",
                        "dimen", "android");

                sNavigationBarHeight = resources.getDimensionPixelSize(resourceId);
            } catch (Exception ignore) {
            }
        }

        return sHasNavigationBar;
    }

    /**
     * 获取导航栏的高度，navigation_gesture_on不为0时返回0
     */
    public static int getNavigationBarHeight(Context context) {
        // Only the first call's context feeds the height lookup. Later calls with any context
        // return the cached height, or 0 when the gesture check is false or throws.
        return needDealNavigationBar(context) && isGestureNavigationOn(context)
                ? sNavigationBarHeight : 0;
    }

    /**
     * 通过沉浸式方式隐藏掉当时的导航栏
     */
    public static void hideNavigationBarWithImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = null;
        if (window != null) {
            decorView = window.getDecorView();
        }
        if (decorView != null) {
            // The layout flags let content extend under the bars, the hide flags remove the
            // navigation and status bars, and IMMERSIVE keeps them hidden until the user swipes
            // from an edge.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE );
        }
    }

    /**
     * 通过沉浸式方式显示导航栏
     */
    public static void showNavigationBarWithImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = null;
        if (window != null) {
            decorView = window.getDecorView();
        }
        if (decorView != null) {
            // Keeps the same layout flags as the hide method, so content stays laid out under the
            // bars. It drops the hide flags, so the bars return without the layout shifting.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE );

        }
    }

    /**
     * 通过默认方式显示导航栏
     *
     * 更多参考：@link View
     */
    public static void showNavigationBarDefault(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = null;
        if (window != null) {
            decorView = window.getDecorView();
        }
        if (decorView != null) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag the other two methods set,
            // including the layout flags, and content is laid out inside the bars again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private static boolean hasNavigationBarDevice() {
        boolean hasNavigationBar = false;
        try {
            // getWindowManagerService is static, so the class object passed to invoke is ignored
            // as the receiver.
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method method = cls.getDeclaredMethod("getWindowManagerService");
            method.setAccessible(true);
            Object windowManagerService = method.invoke(cls);
            Method hasNavigationBarMethod;
            Object[] args;
            // Tries the no-argument hasNavigationBar first, then falls back to the variant that
            // takes a display id and queries the default display. If neither exists, the outer
            // catch leaves the result false.
            try {
                hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod(
                        "hasNavigationBar");
                args = new Object[0];
            } catch (NoSuchMethodException e) {
                hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod(
                        "hasNavigationBar", int.class);
                args = new Object[]{Display.DEFAULT_DISPLAY};
            }
            if (hasNavigationBarMethod == null) {
                return false;
            }
            hasNavigationBarMethod.setAccessible(true);
            // Any exception thrown along this path leaves hasNavigationBar at false.
            hasNavigationBar = (Boolean) hasNavigationBarMethod.invoke(windowManagerService, args);
        } catch (Exception ignore) {
        }

        return hasNavigationBar;
    }

    private static boolean isGestureNavigationOn(Context context) {
        try {
            // true when the navigation_gesture_on setting is 0
            String navigationSwitch = "navigation_gesture_on";
            // A missing setting reads as 0 and so counts as on.
            int gesturePattern = Settings.Secure.getInt(context.getContentResolver(),
                    navigationSwitch, 0);
            if (gesturePattern == 0) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }
}
