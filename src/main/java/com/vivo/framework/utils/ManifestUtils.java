/*
 * Reads the running app's version name and code from PackageManager. When its package info can't
 * be found, the name is "" and the code is 0.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the app from its package information.
 */
public class ManifestUtils {

    private ManifestUtils() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getApplicationVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static long getApplicationVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode joins versionCodeMajor and versionCode and needs API 28.
        return info != null ? info.getLongVersionCode() : 0L;
    }
}
