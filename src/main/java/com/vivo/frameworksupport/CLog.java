/*
 * Wraps android.util.Log so every message carries a shared tag prefix, and records the host app's
 * package name and version once for a single info line. All state is static: preTag is read by
 * every log call and can be replaced through setPreTag, debugEnabled gates only the d overloads,
 * and the client fields are filled by initVersionInfo and read by getVersionInfo. initVersionInfo
 * needs a non-null Context and does its lookup at most once.
 */
package com.vivo.frameworksupport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * [兼容性库] - [日志]
 *
 * */

public class CLog {
    private static String TAG = "CLog";
    /**
     * Prepended to every tag, so tag "VivoThemeUtil" is logged as "SupportLib.VivoThemeUtil" until
     * setPreTag replaces the prefix.
     */
    private static String preTag = "SupportLib.";

    /**
     * Gates only the d overloads; it starts false.
     */
    private static boolean debugEnabled = false;
    private static boolean initialized = false;
    private static String clientPackageName = "";
    private static String clientVersionName = "";
    /**
     * Stays -1 if the package lookup fails or initVersionInfo is never called.
     */
    private static int clientVersionCode = -1;

    /**
     * 初始化版本信息
     * @param context
     */
    public static void initVersionInfo(Context context) {
        if (initialized) {
            return;
        }
        // Set before the lookup, so a failed lookup is not retried by later calls.
        initialized = true;
        i(TAG, "initVersionInfo");

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // Assigned before getPackageInfo, so on NameNotFoundException the name is kept
                // while the version fields keep their defaults.
                clientPackageName = context.getPackageName();
                PackageInfo pinfo = pm.getPackageInfo(clientPackageName, 0);
                if (pinfo != null) {
                    clientVersionCode = pinfo.versionCode;
                    clientVersionName = pinfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        i("VersionInfo", "Version Info:" + getVersionInfo());
    }


    /**
     * Appends fixed library build details, then the three client fields, which read empty, empty
     * and -1 before initVersionInfo has run.
     */
    private static String getVersionInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("lib name:SupportLib,version name:1.1.2,version code:1010,build time:2019-01-14 11:21:43,commit id:de180f0");
        sb.append(",client pkg name:").append(clientPackageName);
        sb.append(",client version name:").append(clientVersionName);
        sb.append(",client version code:").append(clientVersionCode);
        return sb.toString();
    }

    public static void setPreTag(String preTag) {
        // Null or empty values are ignored, leaving the current prefix in place.
        if (!TextUtils.isEmpty(preTag)) {
            CLog.preTag = preTag;
        }
    }

    // log level: verbose
    public static void v(String tag, String msg) {
        Log.v(preTag + tag, msg);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        Log.v(preTag + tag, msg, throwable);
    }

    // log level: debug
    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(preTag + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (debugEnabled) {
            Log.d(preTag + tag, msg, throwable);
        }
    }

    // log level: info
    public static void i(String tag, String msg) {
        Log.i(preTag + tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        Log.i(preTag + tag, msg, throwable);
    }

    // log level: warn
    public static void w(String tag, String msg) {
        Log.w(preTag + tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Log.w(preTag + tag, msg, throwable);
    }

    // log level: error
    public static void e(String tag, String msg) {
        Log.e(preTag + tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(preTag + tag, msg, throwable);
    }
}
