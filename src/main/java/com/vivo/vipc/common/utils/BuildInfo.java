/*
 * Looks up the calling app's package name, version code and version name through the context's
 * PackageManager. A null context or a failed lookup gives "" or -1 instead of throwing.
 */
package com.vivo.vipc.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.vipc.internal.utils.LogUtils;

/**
 * The calling app's package name and version.
 */
public final class BuildInfo {
    private static final String TAG = "BuildInfo";

    private BuildInfo() {
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** -1 when the package cannot be read. */
    public static long getPackageVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // getLongVersionCode puts versionCodeMajor in the high 32 bits and versionCode in the low
        // 32 bits.
        return info == null ? -1 : info.getLongVersionCode();
    }

    /** "" when the package cannot be read. */
    public static String getPackageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogUtils.e(TAG, "getPackageInfo: " + e);
            return null;
        }
    }
}
