/*
 * Controls how an activity's or dialog's window draws and fits around the navigation bar and
 * gesture indicator, and tells callers the navigation mode and bar sizes. The window setters
 * change fitInsetsTypes, decor fitting, bar color, contrast enforcement and system UI flags, and
 * some pairs undo each other: applyImmersion with recoveryPrePageImmersion, and
 * setNavigationBarImmersiveMode with clearNavigationBarImmersiveMode. The queries read secure
 * settings, system settings or hidden properties, and fall back to fixed defaults when a value is
 * missing. Sizes and feature checks are cached in the public static fields, so
 * needDealNavigationBar must run before navBarHeight holds a value, and setIndicatorHeight
 * overrides the property that getIndicatorHeight would otherwise read. The navigationBarIsRaised
 * methods install insets listeners that call a NavigationListener when the computed navigation
 * state or inset changes.
 */
package com.vivo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.DeviceDisplayUtils;
import com.vivo.wallet.common.utils.DisplayUtils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@SuppressLint("SecDev_Quality_DR_34")
public class NavigationUtils {
    /**
     * Set to true by the first needDealNavigationBar call, before detection runs, so detection
     * happens at most once per process even if it fails.
     */
    public static boolean navBarChecked;
    /**
     * Result of hasNavigationBar, cached by needDealNavigationBar; it is false until that method
     * has run.
     */
    public static boolean navBarSupported;
    /**
     * Pixel height read from the platform navigation_bar_height dimension. It is filled only when
     * navBarSupported is true, and stays 0 otherwise or when the resource lookup throws.
     */
    public static int navBarHeight;
    /**
     * Indicator size in dp; -1 means not yet known, and any value of 0 or more lets
     * getIndicatorHeight skip its property read. Written by setIndicatorHeight or by the first
     * successful property read.
     */
    public static int indicatorSizeDp = -1;
    /**
     * Three-state cache for isNavBarRaised: null means unchecked, otherwise it holds the stored
     * answer, including false after a failed reflective lookup.
     */
    public static Boolean navBarRaisedCache = null;

    public static void adaptThreeNavigationPush(Activity activity, CoordinatorLayout coordinatorLayout) {
    }

    /**
     * 重置导航栏字体颜色及导航栏背景颜色
     *
     * @param activity 当前的activity
     * @param color    导航栏背景颜色值
     */
    public static void adapterNavigationBar(Activity activity, int color, int colorMode) {
        // Works only on VANILLA_ICE_CREAM and later; on older releases the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Removing navigationBars from the fit types and turning off decor fitting lets
                // content draw behind the bar instead of being inset above it, so the bar color
                // set next shows over the content area.
                params.setFitInsetsTypes(params.getFitInsetsTypes()
                        & ~WindowInsets.Type.navigationBars());
                window.setDecorFitsSystemWindows(false);
                window.setNavigationBarColor(color);
                window.setNavigationBarContrastEnforced(false);
                // colorMode 0 asks for a light gesture bar, which setNavigationBarIndicatorColor
                // sends as indicator state 0; any other colorMode sends 1.
                setNavigationBarIndicatorColor(window, colorMode == 0);
            } catch (Exception e) {
                String str = "NavigationUtils";
                Logger.e(str, "adapterNavigationbar" + e.getMessage());
            }
        }
    }

    //退出页面恢复
    public static void clearNavigationBarImmersiveMode(Activity activity) {
        // Undoes the layout flag that setNavigationBarImmersiveMode adds, so content is laid out
        // above the navigation bar again; fitInsetsTypes, contrast enforcement and the light-bar
        // flag are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Window window = activity.getWindow();
                // Reads the current flags and clears one bit, so the other system UI flags the
                // activity set are kept.
                int flags = window.getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.getDecorView().setSystemUiVisibility(flags);
                // Uses a fixed white bar color, not the color that was in effect before immersion.
                window.setNavigationBarColor(Color.WHITE);
            } catch (Exception e) {
                Logger.e("NavigationUtils",
                        "clearNavigationBarImmersiveMode error");
            }
        }
    }

    /**
     * 设置沉浸页面
     *
     * @param window 当前的window
     */
    public static void applyImmersion(Window window) {
        // Requires S or later; earlier releases return without changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                // Same edge-to-edge steps as adapterNavigationBar but with a transparent bar, so
                // the content underneath shows through; contrast enforcement is turned off so the
                // system adds no scrim.
                params.setFitInsetsTypes(params.getFitInsetsTypes()
                        & ~WindowInsets.Type.navigationBars());
                window.setDecorFitsSystemWindows(false);
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setNavigationBarContrastEnforced(false);
                // The light navigation bar flag is ORed in below, keeping existing flags, so the
                // bar icons are drawn dark for a light background.
                View decorView = window.getDecorView();
                //浅色导航栏
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } catch (Exception e) {
                String str = "NavigationUtils";
                Logger.e(str, "setPageImmersion" + e);
            }
        }
    }

    /**
     * 底部纯色原生标题栏避让导航栏
     *
     * @param titlebar        标题栏组件
     * @param insets          窗口检视的导航栏区域
     * @param dodgeNavigation 是否避让
     */
    public static void dodgeNavBar(View titlebar, WindowInsets insets, boolean dodgeNavigation) {
        try {
            // Null views or insets return silently before the version check is reached.
            if (titlebar == null || insets == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Only the navigationBars inset is read; on releases before R nothing changes.
                Insets windowInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                // Replaces the whole padding: left, top and right become 0, and bottom becomes the
                // bar inset when dodging or 0 when not, so calling with false clears an earlier
                // dodge. Example: a 48 px bar inset gives a bottom padding of 48.
                titlebar.setPadding(0, 0, 0,
                        dodgeNavigation ? windowInsets.bottom : 0);
            }
        } catch (Exception e) {
            Logger.e("NavigationUtils", e.getMessage());
        }
    }

    /**
     * 顶部纯色原生标题栏避让状态栏
     *
     * @param titlebar        标题栏组件
     * @param insets          窗口检视的导航栏区域
     * @param dodgeNavigation 是否避让
     * @param color           修改的背景色
     */
    public static void dodgeStatusBar(View titlebar, WindowInsets insets,
                                      boolean dodgeNavigation, int color) {
        // The context is needed only to resolve the color resource, yet a null context aborts the
        // whole call, padding included.
        Context appContext = NfcCommContextUtils.getAppContext();
        if (appContext == null) {
            Logger.e("NavigationUtils", "dodgeStatusBar context is null");
            return;
        }
        if (titlebar == null || insets == null) {
            Logger.e("NavigationUtils",
                    "dodgeStatusBar view == null || insets == null");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets windowInsets = insets.getInsets(WindowInsets.Type.statusBars());
                // As in dodgeNavBar, the other padding sides are reset to 0; top padding is the
                // status bar inset or 0.
                titlebar.setPadding(0, dodgeNavigation ? windowInsets.top : 0, 0, 0);
                // color is treated as a color resource id, not an ARGB value. 0 picks the default
                // card background resource, and any other value is passed to
                // ContextCompat.getColor as a resource id; an unknown id throws there and is
                // logged.
                if (color == 0) {
                    titlebar.setBackgroundColor(
                            ContextCompat.getColor(appContext,
                                    R.color.carkey_common_card_style_bg));
                } else {
                    titlebar.setBackgroundColor(
                            ContextCompat.getColor(appContext, color));
                }
            }
        } catch (Exception e) {
            Logger.e("NavigationUtils", e.getMessage());
        }
    }

    /**
     * Converts dp to px with the display density; adding 0.5 before the int cast rounds to the
     * nearest value for positive input. Example: 18 dp at density 2.75 gives 49.5 + 0.5 = 50 px. A
     * null context ends in the catch and returns 0.
     */
    public static int dpToPx(int dp, Context ctx) {
        try {
            float scale = ctx.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            Logger.e("NavigationUtils",
                    "getDisplayHeight error" + e.getMessage());
            return 0;
        }
    }

    /**
     * 获取导航条底部手势区域设置
     */
    public static int getBottomGestureInsets(Context context) {
        // 1 is returned when the setting does not exist. Only SettingNotFoundException is caught,
        // so other failures, such as a null context, propagate to the caller.
        int setting = 1;
        try {
            setting = Settings.Secure.getInt(context.getContentResolver(),
                    "navigation_bottom_gesture_insets");
        } catch (Settings.SettingNotFoundException e) {
            Logger.e("NavigationUtils", "getIndicatorRaise err");
        }
        return setting;
    }

    /**
     * 露出导航栏区域大小
     */
    public static int forceGetNavBarHeight() {
        // Returns the cached field without triggering detection, so it is 0 until
        // needDealNavigationBar has run and found a navigation bar.
        return navBarHeight;
    }

    /**
     * 获取导航条样式
     */
    public static int getIndicatorIconStyle(Context context) {
        // 13 is returned when the setting is absent; isIndicatorShow compares this result against
        // 12.
        int setting = 13;
        try {
            setting = Settings.Secure.getInt(context.getContentResolver(),
                    "navigation_home_indicator_icon_style");
        } catch (Settings.SettingNotFoundException e) {
            Logger.e("NavigationUtils", "getIndicatorValue err");
        }
        return setting;
    }

    /**
     * 获取导航条高度
     */
    public static int getIndicatorHeight(Context context) {
        // A known size, whether set by setIndicatorHeight or cached from an earlier read, skips
        // the reflective property lookup.
        if (indicatorSizeDp >= 0) {
            return dpToPx(indicatorSizeDp, context);
        }

        try {
            // Reads a hidden system property through reflection on SystemProperties.getInt, with
            // 18 dp as the fallback when the property is unset. The dp value is cached before
            // conversion; for example, 18 dp at density 2.75 yields 50 px.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
            getMethod.setAccessible(true);
            indicatorSizeDp =
                (Integer) getMethod.invoke(null, "persist.vivo.bottom.bar.portrait.size",
                        18);
            return dpToPx(indicatorSizeDp, context);
        } catch (Exception e) {
            // If reflection throws, indicatorSizeDp stays -1, so the next call tries again, and
            // this call returns 0.
            Logger.e("NavigationUtils", "getIndicatorHeight err" + e);
        }
        return 0;
    }

    public static int getInsetHeight(WindowInsets insets) {
        if (insets == null) {
            return 0;
        }
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Reads only the bottom inset of navigationBars; null insets or releases before R give
            // 0.
            height = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        return height;
    }

    public static boolean getLauncherTaskBarShow() {
        boolean isShow = false;
        // The application context is used instead of a parameter, so a null result from
        // NfcCommContextUtils yields false.
        Context appContext = NfcCommContextUtils.getAppContext();
        if (appContext == null) {
            Logger.e("NavigationUtils", "getRealWindowWidth context is null!");
            return false;
        }

        try {
            // The result is true only when the setting equals 1. A missing setting throws
            // SettingNotFoundException, which is caught here and leaves false.
            int state = Settings.Secure.getInt(appContext.getContentResolver(),
                    "pref_task_bar_show_for_others");
            isShow = state == 1;
        } catch (Exception e) {
            Logger.e("NavigationUtils", " getLauncherTaskBarShow error " + e.getMessage());
        }
        return isShow;
    }

    public static int getLauncherTaskbarHeight(Context context) {
        int height = -1;
        try {
            // Reads from System settings, not Secure. Any failure, including an absent setting,
            // falls back to the 48 dp dimension resource, so the initial -1 is overwritten on both
            // paths and comes back only if the setting stores it.
            height = Settings.System.getInt(context.getContentResolver(),
                    "pref_task_bar_height");
        } catch (Exception e) {
            height = context.getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_48);
        }
        return height;
    }

    public static int getNavigationBarCookie(Context context) {
        // Navigation bar height minus one dp in pixels, as computed by DisplayUtils.dip2px; when
        // getNavigationBarHeight gives 0, the result is 0 minus that value.
        return getNavigationBarHeight(context) - DisplayUtils.dip2px(context, 1f);
    }

    public static int getNavigationBarHeight(Context context) {
        int height = 0;
        // A height is reported only when the device has a navigation bar and the gesture setting
        // shows button navigation. The && runs needDealNavigationBar first, and its first call
        // fills navBarHeight, so the order of the two checks matters.
        if (needDealNavigationBar(context) && isNavBarShown(context)) {
            height = navBarHeight;
            String str = "NavigationUtils";
            Logger.d(str, "NavigationBar Height =" + navBarHeight);
        }
        return height;
    }

    /**
     * 判断是否显示底部导航栏，true是底部导航，false是全面屏手势
     */
    public static boolean isNavBarShown(Context context) {
        try {
            // A missing setting reads as 0, so devices without it count as showing the bar, and
            // any exception returns false. This is the same test as isThreeKeyNavigation.
            int val = Settings.Secure.getInt(context.getContentResolver(),
                    "navigation_gesture_on", 0);
            String str = "NavigationUtils";
            Logger.d(str, "isNavigationBarShow() val=" + val);

            if (val == 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void hideNavigationBarWithImmersive(Activity activity) {
        if (activity != null) {
            // Both a null window and a null decor view are tolerated.
            View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
            if (decor != null) {
                // Replaces all system UI flags rather than adding to them, so earlier flags such
                // as the light navigation bar flag are dropped; the bars are hidden and content is
                // laid out full screen with immersive behavior.
                decor.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    public static boolean hasNavigationBar() {
        boolean hasNavigationBar = false;
        try {
            // Queries the window manager service through hidden WindowManagerGlobal methods; any
            // reflective failure is logged and leaves the result false.
            Class<?> wmGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWMSMethod = wmGlobalClass.getDeclaredMethod("getWindowManagerService");
            getWMSMethod.setAccessible(true);
            // getWindowManagerService is static, so Method.invoke ignores the class object passed
            // as the receiver.
            Object wmService = getWMSMethod.invoke(wmGlobalClass);
            // After P the service method takes an int argument, which is passed here as 0; on P
            // and earlier it takes none.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                Method hasNavMethod = wmService.getClass().getDeclaredMethod("hasNavigationBar", int.class);
                hasNavMethod.setAccessible(true);
                hasNavigationBar = (boolean) hasNavMethod.invoke(wmService, 0);
            } else {
                Method hasNavMethod = wmService.getClass()
                        .getDeclaredMethod("hasNavigationBar");
                hasNavMethod.setAccessible(true);
                hasNavigationBar = (boolean) hasNavMethod.invoke(wmService);
            }
            String str = "NavigationUtils";
            Logger.d(str, "isSupportNavigationBar hasNavigationBar= " + hasNavigationBar);
        } catch (Exception errorStr) {
            String str = "NavigationUtils";
            Logger.e(str, "error = " + errorStr);
        }
        return hasNavigationBar;
    }

    public static boolean isFoldLauncherTaskBarShow() {
        // The && short-circuits, so the taskbar setting is read only when DeviceDisplayUtils
        // reports a fold device used as a pad.
        return DeviceDisplayUtils.isDeviceFoldAndScreenAsPad()
                && getLauncherTaskBarShow();
    }

    /**
     * 导航条显隐
     */
    public static boolean isIndicatorShow(Context context) {
        boolean showIndicator = false;
        try {
            int indicatorValue = getIndicatorIconStyle(context);
            int gestureValue = getBottomGestureInsets(context);
            // The indicator counts as shown only when the icon style is anything but 12 and the
            // bottom gesture setting is 1. With both settings absent, the defaults 13 and 1 give
            // true.
            if (12 != indicatorValue && 1 == gestureValue) {
                showIndicator = true;
            }
        } catch (Exception e) {
            Logger.e("NavigationUtils", " isIndicatorShow err" + e.getMessage());
        }
        return showIndicator;
    }

    /**
     * 检测是否支持导航栏抬高特性
     */
    public static boolean isNavBarRaised() {
        // Below UPSIDE_DOWN_CAKE the answer is false and nothing is cached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return false;
        }
        if (navBarRaisedCache != null) {
            return navBarRaisedCache;
        }
        // Writes false before the lookup, so a failed reflective result is cached as false and is
        // not retried by this method.
        navBarRaisedCache = false;
        try {
            String strName = "android.util.FtFeature";
            Class<?> className = Class.forName(strName);
            String methodName = "isFeatureSupport";
            //获取方法
            Method method = className.getDeclaredMethod(methodName, String.class);
            //设置强制访问，即使是私有的
            method.setAccessible(true);
            //方法调用
            Boolean supported = (Boolean) method.invoke(null, "vivo.software.immersive.v2");
            // A null Boolean from invoke throws here and is caught, leaving the cached false.
            navBarRaisedCache = supported.booleanValue();
        } catch (Exception ex) {
            String str = "NavigationUtils";
            Logger.e(str, "isNavBarRaised check isFeatureSupport FAILED! Exception!" + ex);
        }
        return navBarRaisedCache;
    }

    public static boolean isNavGestureHide(@NonNull Context context) {
        try {
            // An absent setting reads as 0, which is not 12, so the result is false; only a stored
            // value of 12 gives true.
            int res = Settings.Secure.getInt(context.getContentResolver(),
                    "navigation_home_indicator_icon_style", 0);
            if (res == 12) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        // Masks the night bits of uiMode; a null context reads as not night.
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isThreeKeyNavigation(@NonNull Context context) {
        try {
            // An absent setting reads as 0 and counts as three-key navigation; an exception, such
            // as one from a null context, yields false.
            int res = Settings.Secure.getInt(context.getContentResolver(),
                    "navigation_gesture_on", 0);
            if (res == 0) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    public static void navigationBarIsRaised(@NonNull Activity activity,
                                             NavigationListener listener) {
        // Delegates with the decor view as the root view; on VANILLA_ICE_CREAM and later the
        // delegate returns without registering anything.
        if (activity == null || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null) {
            return;
        }
        navigationBarIsRaised(activity, activity.getWindow().getDecorView(), listener);
    }

    public static void navigationBarIsRaised2(@NonNull Activity activity,
                                              NavigationListener listener) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Registers only on VANILLA_ICE_CREAM and later, the opposite range from the
        // three-argument navigationBarIsRaised.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM || window == null) {
            return;
        }
        try {
            // The listener is set on the content view, replacing any listener already installed
            // there.
            View contentView = activity.findViewById(android.R.id.content);
            // The lambda keeps its state in these holders because captured locals must be
            // effectively final; the arrays and atomics are mutable boxes shared by every callback
            // of this registration.
            AtomicBoolean isFirst = new AtomicBoolean(true);
            AtomicBoolean hasNavBar = new AtomicBoolean(false);
            // The indicator state is seeded at registration time and the inset height starts at 0,
            // so a change from these baselines fires the listener.
            boolean[] indicatorShow = {isIndicatorShow(activity)};
            int[] insetHeight = {0};
            contentView.setOnApplyWindowInsetsListener((view, insets) -> {
                // Setting a listener bypasses the view's own inset handling, so that handling is
                // called explicitly first to keep the default behavior.
                contentView.onApplyWindowInsets(insets);
                // Here raised is true when a shown taskbar, a shown indicator or three-key
                // navigation holds, unlike in the other registration methods.
                boolean newRaised = isFoldLauncherTaskBarShow() || isIndicatorShow(activity)
                        || isThreeKeyNavigation(activity);
                boolean newIndicatorShow = isIndicatorShow(activity);
                int viewInsetHeight = getInsetHeight(insets);
                // The three branches are tried in order and only one runs, updating only its own
                // state. Example: the bottom inset goes from 0 to 48 with no mode or indicator
                // change, so only the third branch matches; it stores 48 and calls the listener. A
                // first callback fires through the first branch and leaves indicatorShow and
                // insetHeight unchanged. A null listener means nothing fires.
                if (listener != null && (isFirst.get() || hasNavBar.get() != newRaised)) {
                    isFirst.set(false);
                    hasNavBar.set(newRaised);
                    listener.onInsetsChanged(newRaised, view, insets);
                } else if (listener != null && indicatorShow[0] != newIndicatorShow) {
                    indicatorShow[0] = newIndicatorShow;
                    listener.onInsetsChanged(newRaised, view, insets);
                } else if (listener != null && viewInsetHeight != insetHeight[0]) {
                    insetHeight[0] = viewInsetHeight;
                    listener.onInsetsChanged(newRaised, view, insets);
                }
                // Insets are returned unconsumed, so children still receive them.
                return insets;
            });
        } catch (Exception e) {
            Logger.e("NavigationUtils", "navigationBarIsRaised error " + e);
        }
    }

    public static void navigationBarIsRaised3(@NonNull Activity activity, View view,
                                              NavigationListener listener) {
        // Registers only on VANILLA_ICE_CREAM and later, and only with a non-null view.
        if (activity == null || view == null
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }
        try {
            // lastCallTime starts at 0, so the first callback passes the 200 ms check.
            AtomicLong lastCallTime = new AtomicLong(0);
            view.setOnApplyWindowInsetsListener((v, insets) -> {
                long now = System.currentTimeMillis();
                // Every callback, suppressed or not, moves the timestamp, so callbacks arriving
                // less than 200 ms apart keep suppressing each other. Example: calls at 1000,
                // 1150, 1300 and 1600 ms fire only at 1000 and 1600.
                if (now - lastCallTime.get() < 200) {
                    lastCallTime.set(now);
                    return insets;
                }
                lastCallTime.set(now);
                // Raised means neither three-key navigation nor a shown fold taskbar; every
                // callback that passes the debounce notifies the listener, whether the value
                // changed or not.
                boolean newRaised = !isThreeKeyNavigation(activity) && !isFoldLauncherTaskBarShow();
                listener.onInsetsChanged(newRaised, v, insets);
                return insets;
            });
        } catch (Exception e) {
            Logger.e("NavigationUtils", "navigationBarIsRaised error " + e);
        }
    }

    public static void navigationBarIsRaised(@NonNull Activity activity, View rootView,
                                             NavigationListener listener) {
        // This is the opposite range from navigationBarIsRaised2 and navigationBarIsRaised3: it
        // registers only below VANILLA_ICE_CREAM, and only when isNavBarRaised reports the
        // feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM || activity == null
                || rootView == null || !isNavBarRaised()) {
            return;
        }
        try {
            AtomicBoolean isFirst = new AtomicBoolean(true);
            AtomicBoolean hasNavBar = new AtomicBoolean(false);
            AtomicLong lastCallTime = new AtomicLong(0);
            rootView.setOnApplyWindowInsetsListener((view, insets) -> {
                // 200ms 内的重复回调做防抖处理
                long now = System.currentTimeMillis();
                // Same debounce rule as navigationBarIsRaised3: the timestamp advances even on
                // suppressed calls.
                if (now - lastCallTime.get() < 200) {
                    lastCallTime.set(now);
                    return insets;
                }
                lastCallTime.set(now);

                boolean newRaised = !isThreeKeyNavigation(activity) && !isFoldLauncherTaskBarShow();
                // Unlike navigationBarIsRaised3, the listener fires only on the first passing
                // callback or when the raised value flips. For example, the values false, false,
                // true fire on the first and third callbacks.
                if (listener != null && (isFirst.get() || hasNavBar.get() != newRaised)) {
                    isFirst.set(false);
                    hasNavBar.set(newRaised);
                    listener.onInsetsChanged(newRaised, view, insets);
                }
                return insets;
            });
        } catch (Exception e) {
            Logger.e("NavigationUtils", "navigationBarIsRaised error " + e);
        }
    }

    public static boolean needDealNavigationBar(Context context) {
        // Later calls return the cached answer without rechecking, even when given a different
        // context.
        if (navBarChecked) {
            return navBarSupported;
        }
        // The method is marked as checked before detection runs, so a failing hasNavigationBar is
        // not retried.
        navBarChecked = true;
        navBarSupported = hasNavigationBar();
        if (navBarSupported) {
            try {
                Resources res = context.getResources();
                // Looks up the platform dimension by name; an id of 0 makes getDimensionPixelSize
                // throw, which is logged and leaves navBarHeight unchanged.
                int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                navBarHeight = res.getDimensionPixelSize(resourceId);
                String str = "NavigationUtils";
                Logger.d(str, "needDealNavigationBar() sNavigationBarHeight=" + navBarHeight);
            } catch (Exception e) {
                String str = "NavigationUtils";
                Logger.e(str, "needDealNavigationBar error : " + e);
            }
        }
        return navBarSupported;
    }

    /**
     * 恢复页面沉浸式效果
     *
     * @param window 当前的activity Window
     */
    public static void recoveryPrePageImmersion(Window window) {
        // Null windows and releases before S return early.
        if ((window == null) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
            return;
        }
        try {
            WindowManager.LayoutParams params = window.getAttributes();
            // Reverses applyImmersion: navigationBars goes back into the fit types, and decor
            // fitting and contrast enforcement are turned on, so content is inset above the bar
            // again. The bar color is left as it was, and the light-bar flag is kept.
            params.setFitInsetsTypes(
                    params.getFitInsetsTypes() | WindowInsets.Type.navigationBars());
            window.setDecorFitsSystemWindows(true);
            window.setNavigationBarContrastEnforced(true);  //设置导航栏对比度
            View decorView = window.getDecorView();
            //浅色导航栏
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } catch (Exception e) {
            String str = "NavigationUtils";
            Logger.e(str, "setPageImmersion" + e);
        }
    }

    /**
     * 重置导航栏
     *
     * @param activity 当前的activity
     * @param color    导航栏背景颜色值
     */
    public static void resetNavigationBar(Activity activity, int color) {
        // Keeps navigationBars out of the fit types but turns decor fitting back on, and applies a
        // solid color with no contrast scrim; this runs only from VANILLA_ICE_CREAM on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.setFitInsetsTypes(params.getFitInsetsTypes()
                        & ~WindowInsets.Type.navigationBars());
                window.setDecorFitsSystemWindows(true);
                window.setNavigationBarColor(color);
                window.setNavigationBarContrastEnforced(false);
            } catch (Exception e) {
                String str = "NavigationUtils";
                Logger.e(str, "resetNavigationbar" + e);
            }
        }
    }

    public static void setIndicatorHeight(int size) {
        // The application context supplies the density; without it the size is not stored.
        Context appContext = NfcCommContextUtils.getAppContext();
        if (appContext == null) {
            Logger.e("NavigationUtils", "setIndicatorHeight context is null");
            return;
        }
        // size is in pixels and is converted to dp with rounding. Example: 49 px at density 2.75
        // is 17.8, stored as 18, which getIndicatorHeight turns back into 50 px. Negative sizes
        // are ignored and leave the previous value.
        if (size >= 0) {
            try {
                // dp转化成int时， 会对小数位舍弃掉，
                // 再次转换回来的px时，有细微误差，会发生1px的偏差
                indicatorSizeDp =
                        Math.round(size / appContext.getResources().getDisplayMetrics().density);
            } catch (Exception e) {
                Logger.e("NavigationUtils", "getDisplayHeight error" + e.getMessage());
            }
        }
    }

    public static void setLightThreeKeyNavigation(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Unlike the other window setters, this method has no try/catch, so exceptions from the
        // window calls reach the caller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || window == null) {
            return;
        }
        // Turns decor fitting and contrast enforcement on and adds the light-bar flag, so content
        // sits above a light bar with dark icons.
        window.setDecorFitsSystemWindows(true);
        window.setNavigationBarContrastEnforced(true);
        View decorView = activity.getWindow().getDecorView();
        //浅色导航栏
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    public static void setNavGestureBarColor(Activity activity) {
        // Night mode maps to indicator state 1 and day mode to 0, passed straight to
        // setNavGestureBarColor(Activity, int).
        setNavGestureBarColor(activity, isNightMode(activity) ? 1 : 0);
    }

    /**
     * 修改导航栏背景色
     *
     * @param activity 当前的activity
     * @param color    导航栏背景颜色值
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        try {
            // The call is skipped when the window is null; a null activity throws and is logged.
            if (activity.getWindow() != null) {
                activity.getWindow().addFlags(Integer.MIN_VALUE);
                activity.getWindow().setNavigationBarColor(color);
            }
        } catch (Exception e) {
            String str = "NavigationUtils";
            Logger.e(str, "setNavigationBarColor error" + e);
        }
    }

    //窗口设置成沉浸式，且导航栏设成全透明
    public static void setNavigationBarImmersiveMode(Activity activity) {
        // Requires R or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Clears navigationBars from the fit types and adds the hide-navigation layout and
                // light-bar flags while keeping other flags, then makes the bar transparent with
                // no scrim; clearNavigationBarImmersiveMode reverses only the layout flag and the
                // color.
                params.setFitInsetsTypes(params.getFitInsetsTypes()
                        & ~WindowInsetsCompat.Type.navigationBars());
                int flags = window.getDecorView().getSystemUiVisibility();
                //内容延伸到导航栏下方，浅色导航栏
                flags |= (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.getDecorView().setSystemUiVisibility(flags);
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setNavigationBarContrastEnforced(false);
            } catch (Exception e) {
                String str = "NavigationUtils";
                Logger.e(str, "setNavigationBarImmersiveMode " + e);
            }
        }
    }

    public static void setNavigationBarIndicatorColor(Window win, boolean isLightGestureBar) {
        // Works only from VANILLA_ICE_CREAM on; a null window is skipped.
        if (win == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }
        try {
            Class<?> mClazz = Class.forName("android.view.Window");
            // getMethod finds only public methods; if the window class lacks this one, the
            // exception is printed and nothing changes. Light maps to state 0 and dark to 1.
            Method method = mClazz.getMethod("setHomeIndicatorState", int.class);
            method.invoke(win, isLightGestureBar ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置沉浸页面
     *
     * @param activity 当前的Activity
     */
    public static void setPageImmersion(Activity activity) {
        if (activity != null) {
            // Forwards the activity's window; applyImmersion handles the version check.
            applyImmersion(activity.getWindow());
        }
    }

    /**
     * 设置web导航栏颜色
     *
     * @param activity web所在activity
     * @param color    目标颜色
     */
    public static void setWebNavBarBackground(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Window window = activity.getWindow();
                // The order is: contrast off, then the hide-navigation layout flag is cleared so
                // content is laid out above the bar, then the color is applied.
                window.setNavigationBarContrastEnforced(false);
                //显示导航栏
                int flags = window.getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.getDecorView().setSystemUiVisibility(flags);
                window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                activity.getWindow().setNavigationBarColor(color);
            } catch (Exception e) {
                String str = "NavigationUtils";
                Logger.e(str, "setWebNavBarBackground error" + e);
            }
        }
    }

    public static void showNavigationBarDefault(Activity activity) {
        if (activity != null) {
            View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
            if (decor != null) {
                // Setting 0 clears every system UI flag, including the light-bar and layout flags,
                // which restores default bar visibility.
                decor.setSystemUiVisibility(0);
            }
        }
    }

    public static void showNavigationBarWithImmersive(Activity activity) {
        if (activity != null) {
            View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
            if (decor != null) {
                // Keeps full-screen layout and immersive behavior but omits the hide flags, so the
                // bars are visible while content extends under them; like the hide variant, it
                // replaces all flags.
                decor.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public static void setNavGestureBarColor(Activity activity, int color) {
        // Skipped under three-key navigation as isThreeKeyNavigation reports it; otherwise color
        // is passed unchanged as the indicator state.
        if (isThreeKeyNavigation(activity)) {
            return;
        }
        try {
            // Unlike setNavigationBarIndicatorColor, there is no version or null-window check; any
            // reflection failure ends in the catch and is logged.
            Class mClazz = Class.forName("android.view.Window");
            Method method = mClazz.getMethod("setHomeIndicatorState", int.class);
            method.invoke(activity.getWindow(), color);
        } catch (Exception e) {
            Logger.e("NavigationUtils", "setNavGestureBarColor error" + e);
        }
    }

    /**
     * 设置沉浸页面
     *
     * @param dialog 当前的dialog
     */
    @Deprecated
    public static void setPageImmersion(Dialog dialog) {
        if (dialog != null) {
            // Same as the Activity overload: the dialog's window gets the edge-to-edge treatment
            // with a transparent bar.
            applyImmersion(dialog.getWindow());
        }
    }

    /**
     * 顶部纯色原生标题栏避让状态栏
     *
     * @param titlebar        标题栏组件
     * @param insets          窗口检视的状态栏区域
     * @param dodgeNavigation 是否避让
     */
    public static void dodgeStatusBar(View titlebar, WindowInsets insets, boolean dodgeNavigation) {
        try {
            if (titlebar == null || insets == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets windowInsets = insets.getInsets(WindowInsets.Type.statusBars());
                // A padding-only variant of the four-argument dodgeStatusBar: it needs no context
                // and leaves the background untouched, while left, right and bottom padding become
                // 0.
                titlebar.setPadding(0, dodgeNavigation ? windowInsets.top : 0, 0, 0);
            }
        } catch (Exception e) {
            Logger.e("NavigationUtils", e.getMessage());
        }
    }
}
