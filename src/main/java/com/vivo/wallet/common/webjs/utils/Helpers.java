/*
 * Static helpers for package lookups, parsing strings with defaults, screen and window metrics,
 * soft keyboard control, process and task queries, overlay permission checks, hashing and dates.
 * Many methods catch their own exceptions and return a fallback instead: null, "", 0, -1, false or
 * the caller's default. Callers should treat those fallbacks as "unknown". Several methods reach
 * hidden or device-specific classes, fields and methods by reflection and fall back when they are
 * missing. The only mutable shared state is the cached status bar height.
 */
package com.vivo.wallet.common.webjs.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.WLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 关于设备等信息处理的工具类
 *
 */

public class Helpers {
    private static final String TAG = "Helpers";

    /**
     * Treated as the allowed result of the app-ops check. It is also returned below KITKAT and
     * when the reflective call fails.
     */
    private static final int MODE_ALLOWED = 0;

    private static final int OP_SYSTEM_ALERT_WINDOW = 24; // 系统悬浮窗

    public static boolean isAppInstalled(Context context, String packageName) {
        // Relies on getAppVersionCode returning -1 for a null context, a missing PackageManager or
        // an unknown package. Any versionCode of 0 or more counts as installed.
        return (Helpers.getAppVersionCode(context, packageName) >= 0 ? true : false);
    }

    /**
     * 版本名称：apk_x 或 sdk_x
     *
     * @return String
     */
    public static String formatPackageVersion(Context context) {
        // isUsingApk reads context.getPackageName() without a null check. In apk mode a missing
        // versionName is concatenated as "apk_null". Otherwise the result is "sdk_" plus
        // Constants.SDK_VERSION_NAME.
        if (isUsingApk(context)) {
            return "apk_" + getAppVersionName(context, context.getPackageName());
        }

        return "sdk_" + Constants.SDK_VERSION_NAME;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        // -1 is the not-found sentinel that isAppInstalled tests with >= 0.
        int code = -1;

        if (context == null) {
            return code;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return code;
        }

        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (null != pi) {
                code = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is logged and swallowed, so an uninstalled package yields -1
            // instead of an exception.
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return code;
    }

    public static String getAppVersionName(Context context, String packageName) {
        // Returns null on every failure path, and also when the package has no version name.
        if (context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }

        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (null != pi) {
                return pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取App名称, 本方法可获取任意package的应用名称
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getAppName(Context context, String packageName) {
        // Returns "" and never null when the context, PackageManager, package or label is missing.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return "";
            }

            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                if (appInfo != null) {
                    CharSequence cs = pm.getApplicationLabel(appInfo);
                    if (cs != null) {
                        return cs.toString();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * 判断当前运行环境是否是使用apk方式。
     *
     * @return true - 使用apk方式；false - 使用sdk方式
     */
    public static boolean isUsingApk(Context context) {
        // True only when the running package equals SDK_PLUGIN_PACKAGE_NAME; any other package
        // counts as sdk mode.
        return Constants.SDK_PLUGIN_PACKAGE_NAME.equals(context.getPackageName());
    }

    public static int stringToInt(String str, int defaultV) {
        // Null and "" return the default at once. Any parse failure, such as "12a" or "3000000000"
        // (beyond int range), is logged and also yields the default.
        if (TextUtils.isEmpty(str)) {
            return defaultV;
        }

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            WLog.e(TAG, "stringToInt exception: ", e);
        }

        return defaultV;
    }

    public static long stringToLong(String str, long defaultV) {
        if (TextUtils.isEmpty(str)) {
            return defaultV;
        }

        try {
            // Same rules as stringToInt but over the long range, so "3000000000" parses to
            // 3000000000 here.
            return Long.parseLong(str);
        } catch (Exception e) {
            WLog.e(TAG, "stringToLong exception: ", e);
        }

        return defaultV;
    }

    public static boolean stringToBoolean(String str, boolean defaultV) {
        if (TextUtils.isEmpty(str)) {
            return defaultV;
        }

        try {
            // Boolean.parseBoolean ignores case and does not throw. "TRUE" gives true, and any
            // other non-empty text such as "yes" or "1" gives false, not the default.
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            WLog.e(TAG, "stringToLong exception: ", e);
        }

        return defaultV;
    }

    public static String getSystemProperties(String key, String defaultV) {
        String val = null;
        try {
            final Class<?> SystemProperties = Class
                    .forName("android.os.SystemProperties");

            // get(String) is static, so invoke ignores the Class object passed as its receiver.
            final Method getMethod = SystemProperties.getMethod("get",
                    String.class);
            Object[] params = new Object[1];
            params[0] = key;
            val = (String) getMethod.invoke(SystemProperties, params);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }

        // An absent property, an empty value and a reflective failure all end as defaultV, so they
        // cannot be told apart.
        if (TextUtils.isEmpty(val)) {
            val = defaultV;
        }

        return val;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        return BaseLib.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getScreenHeight() {
        return BaseLib.getContext().getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * 获取屏幕密度
     *
     * @return
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    /**
     * 根据当前设备获得真实的屏幕宽度，<br>
     *
     * @param context
     * @return int
     */
    public static int getRealScreenWidth(Context context) {
        Point outSize = new Point();
        // 加入try/catch，防止意外
        try {
            // getRealSize reports the full display size and is only called from API 17. Below
            // that, or if anything here throws, the width comes from the resource DisplayMetrics
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager wm = (WindowManager) context.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getRealSize(outSize);
                return outSize.x;
            }


        } catch (Exception e) {
            WLog.w(TAG, "get size error." + e);
        }
        return getScreenWidth(context);

    }

    /**
     * 根据当前设备获得真实的屏幕高度，<br>
     *
     * @param context
     * @return int
     */
    public static int getRealScreenHeight(Context context) {
        Point outSize = new Point();
        // 加入try/catch，防止意外
        try {
            // Same rule as getRealScreenWidth, returning outSize.y or the resource height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager wm = (WindowManager) context.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getRealSize(outSize);
                return outSize.y;
            }


        } catch (Exception e) {
            WLog.w(TAG, "get size error." + e);
        }
        return getScreenHeight(context);
    }

    // 是否有虚拟按键
    private static final int OP_ADVANCED_SYSTEM_SET = 4;

    /**
     * Calls the static isFeatureSupport(int) of android.util.FtFeature by reflection with
     * OP_ADVANCED_SYSTEM_SET. A missing class or method, a failed call or a null result leaves the
     * answer false.
     */
    public static boolean checkVirtualKey() {
        boolean hasKey = false;
        try {
            final Class<?> FtFeature = Class
                    .forName("android.util.FtFeature");

            final Method method = FtFeature.getMethod("isFeatureSupport",
                    int.class);
            Object[] params = new Object[1];
            params[0] = OP_ADVANCED_SYSTEM_SET;
            Object obj = method.invoke(FtFeature, params);
            hasKey = (Boolean) obj;
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return hasKey;
    }

    /**
     * Same reflective FtFeature query with feature id 32. Any failure yields false.
     */
    public static boolean checkEarPhone() {
        boolean isSupport = false;
        try {
            final Class<?> FtFeature = Class
                    .forName("android.util.FtFeature");

            final Method method = FtFeature.getMethod("isFeatureSupport",
                    int.class);
            Object obj = method.invoke(FtFeature, 32);
            isSupport = (Boolean) obj;
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return isSupport;
    }

    /**
     * Calls the static getEarUpWidth(Context) of android.util.FtDeviceInfo by reflection. The
     * fallback 0 cannot be told apart from a real width of 0.
     */
    public static int getEarUpWidth(Context context) {
        int w = 0;
        try {
            Class<?> FtFeature = Class
                    .forName("android.util.FtDeviceInfo");
            Method method = FtFeature.getMethod("getEarUpWidth",
                    Context.class);
            Object obj = method.invoke(FtFeature, context);
            w = (Integer) obj;
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return w;
    }

    /**
     * Same pattern as getEarUpWidth, calling getEarHeight and falling back to 0.
     */
    public static int getEarHeight(Context context) {
        int h = 0;
        try {
            Class<?> FtFeature = Class
                    .forName("android.util.FtDeviceInfo");
            Method method = FtFeature.getMethod("getEarHeight",
                    Context.class);
            Object obj = method.invoke(FtFeature, context);

            h = (Integer) obj;
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }

        return h;
    }

    /**
     * Writes 1 to the public int field keepFullScreen when LayoutParams declares it. getField
     * throws when the field is missing, so that case ends in the logged warning with lp unchanged.
     * The change only takes effect once lp is applied to a window.
     */
    public static void setKeepFullScreen(WindowManager.LayoutParams lp) {
        try {
            Field f = WindowManager.LayoutParams.class.getField("keepFullScreen");
            if (f != null) {
                f.setInt(lp, 1);
            }
        } catch (Exception e) {
            WLog.w(TAG, "keep screen err." + e);
        }
    }


    /**
     * 设置 HomeIndicator 状态
     *
     * @param lp
     */
    public static void setIndicatorStat(WindowManager.LayoutParams lp) {
        // Same reflective pattern as setKeepFullScreen, writing 4 to homeIndicatorState.
        try {
            Field f = WindowManager.LayoutParams.class.getField("homeIndicatorState");
            if (f != null) {
                f.setInt(lp, 4);
            }
        } catch (Exception e) {
            WLog.w(TAG, "set homeIndicator err." + e);
        }
    }

    /**
     * Cache for getStatusBarHeight. 0 means not yet resolved, so a failed lookup is retried on the
     * next call.
     */
    private static int sStatusBarHeight;

    /**
     * 获取状态栏高度
     */
    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight(Context context) {

        if (sStatusBarHeight == 0) {
            try {
                // Reads the static int id of the internal status_bar_height dimen; field.get
                // ignores its argument for a static field. The first positive pixel size is cached
                // and returned for later calls, whatever context they pass.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(c);
                if (x > 0) {
                    sStatusBarHeight = context.getResources().getDimensionPixelSize(x);
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }

        return sStatusBarHeight;
    }

    // 是否有虚拟按键
    private static final String NOT_SUPPORT_NAVIGATION_BAR = "0";
    private static final String SUPPORT_NAVIGATION_BAR = "1";
    private static final String VIVO = "vivo";

    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework bool config_showNavigationBar, which stays false if that
        // resource is absent. The qemu.hw.mainkeys property then overrides it: "1" forces false,
        // "0" forces true. Any other value, or a reflective failure, keeps the resource answer.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if (SUPPORT_NAVIGATION_BAR.equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if (NOT_SUPPORT_NAVIGATION_BAR.equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return hasNavigationBar;
    }

    /**
     * 显示软键盘
     *
     * @param context
     * @param view
     */
    public static void showSoft(final Context context, final View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure, including a null context or service, is logged at debug level and
            // otherwise ignored.
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
            WLog.d(TAG, "Exception:" + e);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     * @param view
     */
    public static void hideSoft(final Context context, final View view) {

        // The view's window token picks the window to hide input from, so a null view returns
        // early.
        if (null == view) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            final IBinder windowToken = view.getWindowToken();
            imm.hideSoftInputFromWindow(windowToken, 0);
        } catch (Exception e) {
            WLog.d(TAG, "Exception:" + e);
        }
    }

    public static String getSimpleDate(long time) {
        // SimpleDateFormat keeps mutable state, so a fresh instance per call is never shared
        // between threads. It uses the default locale and time zone; for example, 0L in a UTC zone
        // gives "1970/01/01".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date(time));
    }

    /**
     * @param cursor
     * @param columnName
     * @return
     */
    public static String getStringFromCursor(Cursor cursor, String columnName) {
        // The cursor must already be positioned on a row. A missing column returns null without
        // reading.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

    public static boolean isFullScreen(Activity a) {
        if (a == null) {
            return false;
        }
        WindowManager.LayoutParams lp = a.getWindow().getAttributes();
        // Tests only the window's FLAG_FULLSCREEN bit. Full screen set through system UI
        // visibility flags is not seen here.
        if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }
        return false;
    }

    public static String getCurrentProcessName(Context context) {
        // Matches this process's pid against the running process list. It returns null if the list
        // is null or has no match.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = manager.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procs) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * 判断前台运行的是否还是该应用
     *
     * @param context
     * @param clientPkgName
     * @return
     */
    public static boolean isForeground(Context context, String clientPkgName) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // Up to five tasks are requested, but only the first is read as the top task. On newer
            // platforms getRunningTasks is restricted and may list only the caller's own tasks. A
            // null clientPkgName or topActivity throws inside the try and ends as false.
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(5);
            if (list != null && !list.isEmpty()) {
                ComponentName cpn = list.get(0).topActivity;
                String topPackageName = cpn.getPackageName();
                WLog.w(TAG, "isForeground, topPackageName = " + topPackageName
                        + " clientPkgName = " + clientPkgName);
                if (clientPkgName.equals(topPackageName)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            WLog.w(TAG, "isForeground error." + e);
        }
        return false;
    }

    public static int getProcessId(Context context, String name) {
        // 0 is returned when the list is null, when no process has that name, or when anything
        // throws, because the catch discards the exception.
        int pid = 0;
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            if (list != null) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    if (list.get(i).processName.equals(name)) {
                        pid = list.get(i).pid;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return pid;
    }

    // 是否有悬浮窗权限
    public static int checkAssitPermission(Context context, String pkgName) {
        // Below KITKAT no check is made and MODE_ALLOWED is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return MODE_ALLOWED;
        }
        int uid = context.getApplicationInfo().uid;
        AppOpsManager appOp = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int result = MODE_ALLOWED;
        try {
            Class<?>[] params = {int.class, int.class, String.class};
            // checkOp(int, int, String) is found by reflection, made accessible and called with
            // OP_SYSTEM_ALERT_WINDOW, this app's uid and pkgName. A reflective failure leaves
            // result at MODE_ALLOWED.
            Method method = appOp.getClass().getDeclaredMethod("checkOp", params);
            method.setAccessible(true);
            result = (Integer) method.invoke(appOp, OP_SYSTEM_ALERT_WINDOW, uid, pkgName);
            WLog.i(TAG, "checkAssitPermission, result = " + result + ", pkgName = " + pkgName);
        } catch (Exception e) {
            WLog.e(TAG, "checkAssitPermission exception: ", e);
        }
        return result;
    }

    // 获取悬浮窗的类型
    public static int getAssitWindowType() {
        // API 20 through 24 inclusive get TYPE_TOAST; lower and higher levels get
        // TYPE_SYSTEM_ALERT. For example, API 23 gives TYPE_TOAST and API 26 gives
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Constants.ANDROID_VER20
                && Build.VERSION.SDK_INT <= Constants.ANDROID_VER24) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    /**
     * 检查应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean hasInstalledThisApp(Context context, String packageName) {
        // Returns false for a null or empty name before any lookup. A null context still throws,
        // because only NameNotFoundException is caught.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only packages currently installed are matched.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isVivoMobile() {
        // Reads Build.MODEL and does a case-sensitive substring test against VIVO, so an
        // upper-case model string does not match.
        String brand = android.os.Build.MODEL;
        return brand.contains(VIVO);
    }

    public static String getApkSign(Context context) {
        try {
            // Scans every installed package, with signatures, for this app's own package. It
            // returns the first signature as chars; no match or any exception gives null.
            List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(
                    PackageManager.GET_SIGNATURES);

            for (PackageInfo app : apps) {
                if (app.packageName.equals(context.getPackageName())) {
                    Signature[] signatures = app.signatures;
                    return signatures[0].toCharsString();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return null;
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            // Hashes the default-charset bytes of the string. Each digest byte becomes two
            // lowercase hex digits, with a leading zero added to one-digit values (0x0a becomes
            // "0a"), so a successful result is 32 characters.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }

        return "";
    }

    /**
     * 获取明天零点的时间戳
     */
    public static long getTomorrowTime() {
        long now = System.currentTimeMillis();
        // Adds 24 hours to now, then zeroes hour, minute, second and millisecond in the default
        // time zone. For example, 15:30 on one day gives 00:00 at the start of the next day.
        long next = now + 24 * 60 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(next);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
