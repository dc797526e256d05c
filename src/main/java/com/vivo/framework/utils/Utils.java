/*
 * Static helpers for device identity, installed packages, running tasks, click throttling and size
 * formatting. Most device lookups go through getSystemProperties, which calls the hidden
 * SystemProperties.get by reflection with "unknown" as the default and returns "" on any failure.
 * getModel, getSystemVersion and getProduct each try a fixed list of keys in order and return the
 * first value that is non-null, non-empty and not "unknown". Package lookups use PackageManager,
 * and both version getters pass the PackageInfo to PackageRecord. Shared static state is the click
 * timestamp behind isFastClick and one DecimalFormat used by both size formatters.
 */
package com.vivo.framework.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.framework.sysprop.SystemPropManager;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class Utils {

    /** Plays the system's delete sound effect (after a record is deleted). */
    public static void playDeleteRingtone(Context context) {
        android.media.AudioManager audioManager =
                (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // When the audio service is unavailable the sound is skipped without error.
        if (audioManager != null) {
            audioManager.playSoundEffect(android.media.AudioManager.FX_KEYPRESS_DELETE);
        }
    }
    /**
     * sdk版本
     */
    public static int sdkVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * A null argument is ignored and any Exception thrown by close is swallowed, so this can sit
     * in a finally block without its own try.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Exception ex) {

        }
    }

    /**
     * Returns 0 when the package is not installed, because NameNotFoundException is printed rather
     * than rethrown. The PackageInfo is handed to PackageRecord before its version code is read.
     */
    public static int getVersionCode(Context context, String pkg) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            PackageRecord.addPackageInfo(info);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getVersionCode(Context context) {
        // Looks up the calling app's own package, so the result is 0 only if that lookup fails.
        return getVersionCode(context, context.getPackageName());
    }


    /**
     * 获取版本名
     */
    public static String getVersionname(Context context) {
        // Starts as "" so a failed lookup returns an empty string instead of throwing.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            PackageRecord.addPackageInfo(info);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 获取当前手机机型
     *
     * @return
     */
    public static String getProductModel() {
        // The SystemPropManager value is compared with "unknow" exactly as spelled here. That
        // value becomes "", and any other value is returned unchanged.
        return "unknow".equals(SystemPropManager.VIVO_PRODUCT_MODEL) ? "" : SystemPropManager.VIVO_PRODUCT_MODEL;
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return
     */
    public static String getSystemSoftWareVersion() {
        return "unknow".equals(SystemPropManager.VIVO_PRODUCT_VERSION) ? "" : SystemPropManager.VIVO_PRODUCT_VERSION;
    }

    /**
     * Any exception from the lookup, including NameNotFoundException, yields false, so a true
     * result means a PackageInfo was actually returned.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        boolean installed = false;

        PackageInfo packageinfo = null;

        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            return false;
        }
        if (packageinfo == null) {
            installed = false;
        } else

        {
            installed = true;
        }
        return installed;
    }

    /**
     * 判断某一个程序时候处于运行状态
     *
     * @param context
     * @param packageName 程序包名
     * @return 前台1 后台2 没有运行0
     */
    public static int isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the 20 most recent tasks are inspected. The first entry is treated as the
        // foreground task.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
        if (list.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        }
        // The loop also revisits the first task, which has already failed the match. So 2 means
        // another listed task has the package on top, and 0 means no listed task does.
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 判断进程是否存在
     */

    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        // The loop does not stop at a match. The result is true if any running process name equals
        // proessName exactly.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfoList) {
            if (runningAppProcessInfo.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * activity存在与否
     *
     * @param context
     * @return
     */
    public static boolean isExsitMianActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // When the class does not resolve to an activity, cmpName is null and the method returns
        // false without querying any tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager()); //获得该应用程序的启动Activity的name
        if (cmpName != null) {
            ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Compares each of up to 10 running tasks' base (root) activity with the resolved
            // component.
            List<ActivityManager.RunningTaskInfo> taskInfoList = aManager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { //说明它已经启动了
                    return true;
                }
            }
        }
        return false;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static final String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // On API 26 and above getImei is used, and below that getDeviceId. An exception such
            // as a SecurityException when phone-state permission is missing is logged and turned
            // into "". A null result is also mapped to "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            com.vivo.framework.utils.LogUtils.e("getIMEI", e.getMessage());
            return "";
        }
        if (imei == null) {
            return "";
        }
        return imei;
    }


    /**
     * 获取AndroidId
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Returned as the settings provider gives it, with no fallback value.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }


    public static String getModel() {

        // Keys are tried in order: market name, coop model, product release name, product release
        // model, then the standard ro.product.model. "unknown" is returned only when all of them
        // are unusable.
        String model = "unknown";
        String vivoMarketName = Utils.getSystemProperties("ro.vivo.market.name");
        if (vivoMarketName != null && !vivoMarketName.equals("") && !"unknown".equals(vivoMarketName)) {
            return vivoMarketName;
        }
        String vivoModel = Utils.getSystemProperties("ro.vivo.coop.model");
        if (vivoModel != null && !vivoModel.equals("") && !"unknown".equals(vivoModel)) {
            return vivoModel;
        }
        String vivoReleaseName = Utils.getSystemProperties("ro.vivo.product.release.name");
        if (vivoReleaseName != null && !vivoReleaseName.equals("") && !"unknown".equals(vivoReleaseName)) {
            return vivoReleaseName;
        }
        String vivoStrictModel = Utils.getSystemProperties("ro.vivo.product.release.model");
        if (vivoStrictModel != null && !vivoStrictModel.equals("") && !"unknown".equals(vivoStrictModel)) {
            return vivoStrictModel;
        }
        String modelTemp = Utils.getSystemProperties("ro.product.model");
        if (modelTemp != null && !modelTemp.equals("") && !"unknown".equals(modelTemp)) {
            return modelTemp;
        }
        return model;
    }

    /**
     * An unset key yields the default "unknown", while a reflection failure yields "". Exceptions
     * are logged and other Throwables are dropped silently. Callers therefore have to reject both
     * "" and "unknown", as the fallback chains here do.
     */
    public static String getSystemProperties(String name) {

        String ret = "";
        Class<?> cls = null;
        try {
            cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            String res = (String) method.invoke(cls, name, "unknown");
            ret = res;
        } catch (Exception e) {
            LogUtils.e("Utils", "Utils", e);
            return "";
        } catch (Throwable t) {
            return "";
        } finally {
            cls = null;
        }
        return ret;
    }

    /**
     * The first set property wins, in the order listed. Returns "unknown" when none is set, as
     * the voice SDK refuses an empty system version.
     */
    public static String getSystemVersion() {

        String systemVersion = "unknown";
        String biboSystem = Utils.getSystemProperties("ro.build.version.bbk");
        if (biboSystem != null && !biboSystem.equals("") && !"unknown".equals(biboSystem)) {
            return biboSystem;
        }
        String systemRelease = Utils.getSystemProperties("ro.vivo.product.version");
        if (systemRelease != null && !systemRelease.equals("") && !"unknown".equals(systemRelease)) {
            return systemRelease;
        }
        String netaccess = Utils.getSystemProperties("ro.build.netaccess.version");
        if (netaccess != null && !netaccess.equals("") && !"unknown".equals(netaccess)) {
            return netaccess;
        }
        String buildVersionPre = Utils.getSystemProperties("ro.build.software.version");
        if (buildVersionPre != null && !buildVersionPre.equals("") && !"unknown".equals(buildVersionPre)) {
            return buildVersionPre;
        }
        return systemVersion;
    }


    public static String getProduct() {

        // Unlike getModel and getSystemVersion, this falls back to "" rather than "unknown" when
        // none of the four keys is usable.
        String product = "";
        String biboReleaseName = Utils.getSystemProperties("ro.product.model.bbk");
        if (biboReleaseName != null && !biboReleaseName.equals("") && !"unknown".equals(biboReleaseName)) {
            return biboReleaseName;
        }
        String lMarketName = Utils.getSystemProperties("ro.product.device");
        if (lMarketName != null && !lMarketName.equals("") && !"unknown".equals(lMarketName)) {
            return lMarketName;
        }
        String buildProduct = Utils.getSystemProperties("ro.product.name");
        if (buildProduct != null && !buildProduct.equals("") && !"unknown".equals(buildProduct)) {
            return buildProduct;
        }
        String vivoReleaseName = Utils.getSystemProperties("ro.vivo.product.model");
        if (vivoReleaseName != null && !vivoReleaseName.equals("") && !"unknown".equals(vivoReleaseName)) {
            return vivoReleaseName;
        }
        return product;
    }

    public static String getProductName() {
        String productName = getSystemProperties("ro.vivo.internet.name");
        // TextUtils.isEmpty catches the "" returned on reflection failure, and the equals check
        // catches an unset key.
        if (!TextUtils.isEmpty(productName) && !"unknown".equals(productName)) {
            // The case-insensitive check against the brand word uses the default locale. A value
            // that lacks the word is prefixed with it and a space, while a value that already
            // contains it is kept as is.
            String productNameTemp = productName.toLowerCase(Locale.getDefault());
            if (!productNameTemp.contains("vivo")) {
                productName = "vivo " + productName;
            }

            return productName;
        }

        productName = getSystemProperties("ro.vivo.market.name");
        if ("unknown".equals(productName) || TextUtils.isEmpty(productName)) {
            // The last fallback, Build.MODEL, is returned without the brand prefix.
            productName = Build.MODEL;
        } else {
            String productNameTemp = productName.toLowerCase(Locale.getDefault());
            if (!productNameTemp.contains("vivo")) {
                productName = "vivo " + productName;
            }
        }
        return productName;
    }


    /**
     * 获取系统版本
     *
     * @return
     */
    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }



    /**
     * 获取手机ip地址
     *
     * @param context
     * @return
     */
    public static int getWIFIAddress(Context context) {
        // Returns -1 when there is no Wi-Fi service. Otherwise it returns the IPv4 address packed
        // into an int, exactly as WifiInfo reports it.
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            return wifiInfo.getIpAddress();
        } else {
            return -1;
        }
    }

    /**
     * One timestamp is shared by every caller in the process, so the throttle window is global
     * rather than per view.
     */
    private volatile static long lastClickTime = 0;


    /**
     * 防重点方法
     *
     * @param millisecond
     * @return
     */
    public static boolean isFastClick(int millisecond) {
        long currTime = System.currentTimeMillis();
        // Example: with millisecond 500 and the last accepted click at 1000, a call at 1300
        // returns true and leaves the timestamp unchanged. A call at 1500 returns false and moves
        // the timestamp to 1500. Rejected clicks do not extend the window.
        if (currTime - lastClickTime >= millisecond) {
            lastClickTime = currTime;
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否为中文环境
     *
     * @return
     */
    public static boolean isZh() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Only the language code is checked, so simplified and traditional Chinese locales (zh-CN,
        // zh-TW) both count.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * 判断集合是否为空或者长度为0返回true，否则返回false
     *
     * @param c
     * @return
     */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * The "0.00" pattern always gives exactly two decimals and at least one integer digit, so 0.5
     * formats as "0.50". The instance is shared by both size methods.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    /**
     * 返回大于1024的单位KB MB GB,小于1024的单位为KB
     *
     * @param paramDouble 字节数
     * @return
     */
    public static String[] calculaitonSize(double paramDouble) {
        // Index 0 holds the unit and index 1 the number. Zero or negative input returns the preset
        // {"KB", "0.00"}.
        String[] sizeArray = {"KB", "0.00"};
        if (paramDouble <= 0) return sizeArray;
        double kb = paramDouble * 1.0 / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        // The comparisons are strict, so exactly 1048576 bytes gives mb == 1 and stays "1024.00"
        // KB. 1536 bytes gives "1.50" KB, and 3221225472 bytes gives "3.00" GB.
        if (gb > 1) {
            sizeArray[0] = "GB";
            sizeArray[1] = decimalFormat.format(paramDouble / 1024 / 1024 / 1024);
        } else if (mb > 1) {
            sizeArray[0] = "MB";
            sizeArray[1] = decimalFormat.format(paramDouble / 1024 / 1024);
        } else {
            sizeArray[0] = "KB";
            sizeArray[1] = decimalFormat.format(paramDouble / 1024);
        }
        return sizeArray;
    }

    public static String calculaitonSizeString(double paramDouble) {
        String[] sizeArray = calculaitonSize(paramDouble);
        // Places the number before the unit with no space, for example 1536 becomes "1.50KB".
        return sizeArray[1] + sizeArray[0];
    }


    /**
     * 返回是否是vivo手机
     *
     * @return
     */
    public static boolean isVivoPhone() {
        // Compares Build.MANUFACTURER with the brand word, ignoring case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * On OriginOS 4.0 and later (ro.vivo.os.version) a string with a "_os40" variant of the same
     * name is shown in that wording; elsewhere, or without such a variant, resId itself.
     */
    public static int replaceOS40Res(int resId) {
        float osVersion;
        try {
            // An unset key ("unknown") or a reflection failure ("") makes parseFloat throw, so
            // resId is returned unchanged.
            osVersion = Float.parseFloat(getSystemProperties("ro.vivo.os.version"));
        } catch (NumberFormatException e) {
            return resId;
        }
        if (osVersion < 4.0f) {
            return resId;
        }
        android.content.res.Resources resources =
                com.vivo.health.lib.router.application.BusinessAppLifecycleMgr.getApplication().getResources();
        // Builds a lookup for the same type and package with "_os40" appended to the entry name.
        // For example, a string entry "title" is looked up as string "title_os40". getIdentifier
        // returns 0 when no such resource exists.
        int replaced = resources.getIdentifier(resources.getResourceEntryName(resId) + "_os40",
                resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
        return replaced != 0 ? replaced : resId;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Whether the phone is of the Y series: its model name (without "vivo ") starts with Y. */
    public static boolean isYSeries() {
        // The regex removes a leading brand word (any case) and the whitespace after it.
        // Uppercasing with Locale.ROOT keeps the test independent of the locale. For example,
        // "<brand> y35" becomes "Y35", which matches, and getModel's "unknown" fallback becomes
        // "UNKNOWN", which does not.
        return getModel().replaceFirst("(?i)^vivo\\s*", "").toUpperCase(Locale.ROOT).startsWith("Y");
    }

    /** The chip maker of the phone's platform (ro.vivo.product.solution), e.g. "MTK" or "QCOM". */
    public static String getVivoCpuManufactor() {
        // Returns the raw property: "unknown" when the key is unset and "" when reflection fails.
        return getSystemProperties("ro.vivo.product.solution");
    }

    /** Whether the phone runs the vivo OS at version or later (ro.vivo.os.version). */
    public static boolean isTargetOS(float version) {
        try {
            // Both "unknown" and "" fail to parse, and RuntimeException covers that
            // NumberFormatException, so either case gives false. For example, a property of "4.5"
            // passes for version 4.0 and "3.2" does not.
            return Float.parseFloat(getSystemProperties("ro.vivo.os.version")) >= version;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
