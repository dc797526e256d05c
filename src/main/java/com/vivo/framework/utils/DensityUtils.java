/*
 * Converts between dp, sp and pixels and reports screen size, status bar height and density.
 * Values are read from the application's current display metrics through BaseApplication unless a
 * density is passed in. Each conversion adds 0.5 before truncating, so positive results round to
 * nearest. setDefaultDisplay relies on getDefaultDisplayDensity, which reaches the window manager
 * service by reflection and returns -1 when that fails.
 */
package com.vivo.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Display;

import com.vivo.framework.base.app.BaseApplication;

import java.lang.reflect.Method;

/**
 * @Description 用于尺寸单位转换的工具类
 */
public class DensityUtils {

    /**
     * The static target that getRealSize writes into, reused across calls and activities.
     */
    private static Point cachedRealSize;

    /**
     * @Description 获取屏幕像素密度
     */
    public static float getDensity() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * @Description 获取文字像素密度
     */
    public static float getScaledDensity() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * @Description 获取应用区域的屏幕宽度
     */
    public static int getScreenWidth() {
        // The width available to the app from display metrics. System decorations may make it
        // smaller than getScreenRealSize.
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @Description 获取应用区域的屏幕高度
     */
    public static int getScreenHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @Description 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        // The top of the decor view's visible display frame is where the status bar ends.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * @Description 获取屏幕的真实尺寸
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getScreenRealSize(Activity activity) {
        // Measured again on each call, so a rotation shows; each caller gets its own copy.
        if (cachedRealSize == null) {
            cachedRealSize = new Point();
        }
        activity.getWindowManager().getDefaultDisplay().getRealSize(cachedRealSize);
        return new Point(cachedRealSize);
    }

    /**
     * @Description：dp转px
     */
    public static int dp2px(int dp) {
        // Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28, so 28px.
        return (int) (getDensity() * dp + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (getDensity() * dp + 0.5f);
    }

    /**
     * @Description：px转dp
     */
    public static int px2dp(int px) {
        // Example: 28px at density 2.75 gives 10.18 + 0.5, truncated to 10dp.
        return (int) (px / getDensity() + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / getDensity() + 0.5f);
    }

    /**
     * @Description：sp转px
     */
    public static int sp2px(int sp) {
        // scaledDensity includes the user's font scale, so the same sp gives more pixels when
        // larger text is chosen.
        return (int) (sp * getScaledDensity() + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * getScaledDensity() + 0.5f);
    }

    /**
     * @Description：px转sp
     */
    public static int px2sp(int px) {
        return (int) (px / getScaledDensity() + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / getScaledDensity() + 0.5f);
    }

    /**
     * @Description: 設置屏幕默认 dpi
     */
    public static void setDefaultDisplay(Context context) {
        // Only above API 23 is densityDpi reset to the initial display density. A -1 from the
        // lookup leaves it unchanged.
        int densityDpi = getDefaultDisplayDensity();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && densityDpi != -1) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.densityDpi = densityDpi;
            context.getResources().updateConfiguration(configuration,
                    context.getResources().getDisplayMetrics());
        }
    }

    public static int getDefaultDisplayDensity() {
        try {
            // WindowManagerGlobal.getWindowManagerService is static, so the Class passed as
            // receiver is ignored. getInitialDisplayDensity is then called on the returned service
            // for DEFAULT_DISPLAY.
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clazz.getMethod("getWindowManagerService");
            method.setAccessible(true);
            Object windowManagerService = method.invoke(clazz);
            Method getInitialDisplayDensityMethod = windowManagerService.getClass()
                    .getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            Object densityObj = getInitialDisplayDensityMethod.invoke(windowManagerService,
                    Display.DEFAULT_DISPLAY);
            return (Integer) densityObj;
        } catch (Exception e) {
            // Any reflection, invocation or cast failure is printed and falls through to -1.
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @Description：dp转px
     */
    public static int dp2px(float density, int size) {
        // These variants take the density from the caller and so need no application instance. The
        // px2dp and px2sp variants compute identically, as do dp2px and sp2px; the result depends
        // only on which density is passed.
        return (int) (size * density + 0.5f);
    }

    /**
     * @Description：px转dp
     */
    public static int px2dp(float density, int size) {
        return (int) (size / density + 0.5f);
    }

    /**
     * @Description：px转sp
     */
    public static int px2sp(float density, int size) {
        return (int) (size / density + 0.5f);
    }

    /**
     * @Description：sp转px
     */
    public static int sp2px(float density, int size) {
        return (int) (size * density + 0.5f);
    }
}
