/*
 * Works out whether the device shows a navigation bar and how tall it is, and sets decor-view
 * system UI flags to hide or show the bars. needDealNavigationBar runs the presence check once per
 * process and caches the answer and the bar height in static fields. getNavigationBarHeight reads
 * that cache and also requires the gesture-navigation setting to be off. The presence check calls
 * hidden window manager methods through reflection, and any failure there counts as no bar.
 */
package com.vivo.framework.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

public class NavigationUtils {

    /**
     * Pixel height taken from the framework dimen. It stays 0 when no bar was found or the lookup
     * failed.
     */
    private static int navigationBarHeight;
    private static boolean hasNavigationBar;
    /**
     * Set before the check runs, so later calls return the cached answer even if the height lookup
     * threw.
     */
    private static boolean navigationCheckDone;

    /**
     * The context is used only on the first call, and only when a bar is found; every later call
     * ignores it.
     */
    public static boolean needDealNavigationBar(Context context){
        if(navigationCheckDone){
            return hasNavigationBar;
        }
        navigationCheckDone = true;
        // Below Android N the reflective check is skipped and the answer is false.
        hasNavigationBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && checkHasNavigationBar();
        if(hasNavigationBar){
            try {
                Resources resources = context.getResources();
                // getIdentifier returns 0 when the dimen is absent; getDimensionPixelSize then
                // throws, the exception is swallowed, and the height stays 0.
                int resourceId =  resources.getIdentifier("navigation_bar_height","dimen", "android");
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
            }
        }
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight(Context context){
        int height = 0;
        // Example: with a bar of height 126 and the gesture setting at 0, the result is 126; with
        // the setting at 1, the result is 0.
        if(needDealNavigationBar(context) && isGestureNavigationDisabled(context)){
            height = navigationBarHeight;
        }
        return height;
    }

    public static void hideNavigationBarWithImmersive(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View view = window == null ? null : window.getDecorView();
        if (view != null) {
            // The hide flags hide both the navigation and status bars, the layout flags let
            // content extend beneath them, and IMMERSIVE keeps the bars hidden while the user
            // interacts until a swipe brings them back.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public static void showNavigationBarWithImmersive(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View view = window == null ? null : window.getDecorView();
        if (view != null) {
            // Same layout flags without the hide flags, so the bars are shown while content still
            // lays out behind them.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public static void showNavigationBarDefault(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View view = window == null ? null : window.getDecorView();
        if (view != null) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag set by the two methods above.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private static boolean checkHasNavigationBar() {
        boolean hasNavigationBar = false;
        try {
            @SuppressLint("PrivateApi")
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            @SuppressLint("PrivateApi")
            Method method = windowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            method.setAccessible(true);
            // Method.invoke ignores the receiver argument for a static method, so passing the
            // Class object has no effect on the call.
            Object windowManagerService = method.invoke(windowManagerGlobalClass);
            Method method1;
            Object[] args;
            // Tries the no-argument hasNavigationBar first, then falls back to the variant that
            // takes a display id, passing the default display.
            try {
                method1 = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
                args = new Object[0];
            } catch (NoSuchMethodException e) {
                method1 = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar", int.class);
                args = new Object[]{Display.DEFAULT_DISPLAY};
            }
            if (method1 != null) {
                method1.setAccessible(true);
                // Any reflection failure, including neither method existing, leaves the result
                // false.
                hasNavigationBar = (boolean) method1.invoke(windowManagerService, args);
            }
        } catch (Exception ignore) {
        }

        return hasNavigationBar;
    }

    private static boolean isGestureNavigationDisabled(Context context) {
        boolean isGestureNavigationDisabled = false;
        try {
            // The setting defaults to 0 when absent, so a missing setting counts as gesture
            // navigation being off.
            int gestureNavigationMode = Settings.Secure.getInt(context.getContentResolver(),
                    "navigation_gesture_on", 0);
            if (gestureNavigationMode == 0) {
                isGestureNavigationDisabled = true;
            }
        } catch (Exception ignore) {
        }
        return isGestureNavigationDisabled;
    }

    /**
     * Whether the phone navigates with buttons rather than gestures: true while the system's
     * gesture-navigation setting is off.
     */
    public static boolean isNotVirtualGesture(Context context) {
        return isGestureNavigationDisabled(context);
    }
}
