/*
 * Static helpers that ask the Android system about processes, packages, device features and layout
 * direction. The package and feature lookups catch their failures and return a neutral value such
 * as 0 or false instead of throwing. isAppInstall, however, catches only NameNotFoundException.
 */
package com.vivo.railwaysdk.business.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.FtFeature;
import android.view.View;

import com.vivo.railwaysdk.common.LogTool;

import java.util.List;
import java.util.Locale;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Scans the running processes for pID and returns its process name; with no match the result
     * is an empty string, and if several matched, the last one wins.
     */
    public static String getAppName(Context context, int pID) {
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : l) {
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                }
            } catch (Exception e) {
                LogTool.e(TAG, "getAppName exception: " + e.getMessage());
            }
        }
        return processName;
    }


    /**
     * 是否支持 nightpearl 特性
     */
    public static boolean isNightpearlSupport() {
        try {
            // Any exception from the platform feature query counts as unsupported.
            return FtFeature.isFeatureSupport("vivo.software.nightpearl");
        } catch (Exception e) {
            LogTool.e(TAG, "isNightpearlSupport exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * 是否为RTL布局
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 从指定应用的 meta-data 中按 key 读取版本值，并判断是否不低于给定版本
     */
    public static boolean queryVersionSupport(Context context, String p_packageName, String p_key, int version) {
        try {
            PackageManager pm = context.getPackageManager();
            // Bundle.getInt returns 0 for a missing key, so an absent entry passes only when
            // version is 0 or less; an app with no meta-data makes this line throw, which yields
            // false.
            int key_value = pm.getApplicationInfo(p_packageName, PackageManager.GET_META_DATA).metaData.getInt(p_key);
            LogTool.d(TAG, "queryVersionSupport value=" + key_value + ",supportVersion=" + version);
            return key_value >= version;
        } catch (Exception e) {
            LogTool.e(TAG, "queryVersionSupport exception=" + e.getMessage());
        }
        return false;
    }

    /**
     * 获取app的版本号
     *
     * @param pkg_name 应用包名
     * @return 版本号，获取失败时为0
     */
    public static int getVersionCode(Context context, String pkg_name) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(pkg_name, 0);
            if (pi != null) {
                // Reads the int versionCode field; an unknown package throws NameNotFoundException
                // and leaves the result at 0.
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            LogTool.e(TAG, "getVersionCode exception:" + e);
        }
        return versionCode;
    }

    /**
     * Example: 14.0 gives true and 13.9 gives false.
     */
    public static boolean isAboveRom14Version(float systemVersion) {
        return systemVersion >= 14;
    }

    /**
     * 应用是否安装，用于检查是否支持指定应用业务
     *
     * @param packageName 应用包名
     * @return true 已安装，false 未安装
     */
    public static boolean isAppInstall(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Exceptions other than NameNotFoundException are not caught here and reach the
            // caller.
            packageInfo = packageManager.getPackageInfo(packageName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            LogTool.e(TAG, "isAppInstalled NameNotFoundException " + e.getMessage());
            return false;
        }
        return packageInfo != null;
    }
}
