/*
 * Small queries on the device and on apps: the process name for a pid, a ROM version threshold,
 * whether a package is installed, and whether the default locale reads right to left.
 */
package com.dorrelix.trainsdk.business.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dorrelix.trainsdk.common.LogTool;

import java.util.Locale;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    public static final String NORSABEX_APP_PKG = "com.norsabex.android.msky.app";

    /**
     * Scans every running process and keeps the last one whose pid matches. The result is "" when
     * none match.
     */
    public static String getAppName(Context context, int pid) {
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            } catch (Exception e) {
                LogTool.w(TAG, "getAppName exception: " + e.getMessage());
            }
        }
        return processName;
    }

    /**
     * The bound is inclusive: 14.0 gives true, while 13.9 gives false.
     */
    public static boolean isAboveRom14Version(float romVersion) {
        return romVersion >= 14.0f;
    }

    /**
     * An unknown package raises NameNotFoundException, which is logged and reported as false.
     */
    public static boolean isAppInstall(Context context, String packageName) {
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.e(TAG, "isAppInstalled NameNotFoundException " + e.getMessage());
            return false;
        }
    }

    public static boolean isRtl() {
        // 1 is the right-to-left layout direction.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            return true;
        }
        return false;
    }
}
