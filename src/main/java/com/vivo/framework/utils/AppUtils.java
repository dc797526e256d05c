package com.vivo.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed apps and activity housekeeping.
 */
public class AppUtils {

    private AppUtils() {
    }

    /** Version code of an installed app, -1 when it is not installed. */
    public static long getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getAppVersionCode(context, packageName) >= 0;
    }

    /** Whether the activity is going away, so references held to it may be broken. */
    public static boolean canBeBreak(Activity activity) {
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /** Breaks the references system services keep to a destroyed activity. */
    public static void onBreakActivityDestroy(Activity activity) {
        MemoryLeakUtil.fixInputMethodMemoryLeak(activity);
    }
}
