/*
 * Reads the app's own PackageInfo and compares its versionCode with integers kept in the private
 * "version_info" SharedPreferences, under "version_code" and "version_code_offline". Nothing in
 * these methods writes those keys; until a current versionCode is stored, a missing key reads as 0
 * and a nonzero version counts as changed. The class also resolves app labels, with local
 * fallbacks, and formatted strings.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.health.framework.R;

/**
 * 获取版本信息的工具类
 */
public class VersionInfoUtils {
    /**
     * 判断是否升级了
     *
     * @return
     */
    public static boolean isUpgrading(Context mContext) {
        // A PackageInfo lookup failure gives false. Otherwise any difference from the stored code,
        // including the default 0, counts as an upgrade.
        PackageInfo packageInfo = getPackageInfo(mContext);
        boolean isUpgrading = false;
        if (packageInfo != null) {
            // 最新版本号
            int newVersion = packageInfo.versionCode;
            SharedPreferences preferences = mContext.getSharedPreferences("version_info", Context.MODE_PRIVATE);
            // 先前版本号
            int oldVersion = preferences.getInt("version_code", 0);
            if (oldVersion != newVersion) {
                isUpgrading = true;
                LogUtils.d("VersionInfoUtils", "oldVersion:" + oldVersion + " newVersion:" + newVersion);
            }
        }
        return isUpgrading;
    }

    /**
     * 获取packageInfo
     *
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            // Null is returned when the lookup fails, so every caller must check for null.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("VersionInfoUtils", "getPackageInfo error: " + e.getMessage());
        }
        return packageInfo;
    }


    public static String getAppName(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            ApplicationInfo info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // When the package is not installed, only the two package names below fall back to
            // local string resources, and any other package yields null.
            name = manager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if ("com.vivo.favorite".equals(packageName)) {
                name = context.getResources().getString(R.string.collect_title);
            } else if ("com.vivo.vhome".equals(packageName)) {
                name = context.getResources().getString(R.string.jovi_iot);
            }
        }

        return name;
    }

    /**
     * 判断是否预装在system/app，是否已经离线
     *
     * @return
     */
    public static boolean isPreInstalled(Context context) {
        String resourcePath = context.getPackageResourcePath();
        LogUtils.d("VersionInfoUtils", "resourcePath" + resourcePath);
        // An install path containing "system/app" counts as preinstalled without consulting the
        // stored version.
        if (!TextUtils.isEmpty(resourcePath) && resourcePath.contains("system/app")) {
            return true;
        }

        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            // 最新版本号
            int newVersion = packageInfo.versionCode;
            SharedPreferences preferences = context.getSharedPreferences("version_info", Context.MODE_PRIVATE);
            // 先前版本号
            int oldVersion = preferences.getInt("version_code_offline", 0);
            // Example: stored 0 and current versionCode 300 gives false. When the PackageInfo is
            // unavailable, the method ends up returning true.
            if (oldVersion != newVersion) {
                return false;
            }
        }
        return true;
    }

    public static String getStringName(Context context, int stringId, String defaultValue) {

        // defaultValue is passed as a format argument, not as a fallback. It only appears if the
        // string contains a placeholder such as %s, and an invalid stringId still throws
        // Resources.NotFoundException.
        return context.getResources().getString(stringId, defaultValue);
    }
}
