package com.vivo.upgradelibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.TransparentActivity;

import java.io.File;

/**
 * Installing a downloaded update, and facts about installed packages.
 */
public class PackageUtils {
    private static final String TAG = "PackageUtils";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's own version code, or -1 when it cannot be read. */
    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The version code of another installed app, or -1 when it is not installed. */
    public static int getOtherAppVersion(Context context, String packageName) {
        try {
            return (int) context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The system property, or "" when it is unset. */
    public static String getSystemProperties(String key) {
        return SystemUtils.getSystemProperties(key, "");
    }

    /**
     * Opens the system installer on the package file. From an activity it is opened at once;
     * otherwise through TransparentActivity, so the install screen starts from an activity. False
     * when the file is missing.
     */
    public static boolean installNormal(Context context, String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            LogPrinter.print(TAG, "installNormal: no package at", filePath);
            return false;
        }
        if (context instanceof Activity) {
            return installNormalNoWarn(context, filePath);
        }
        TransparentActivity.startInstallActivity(context, filePath);
        return true;
    }

    /**
     * Opens the system installer on the package file, shared through UpgradeFileProvider. False when
     * no installer answers.
     */
    public static boolean installNormalNoWarn(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? UpgradeFileProvider.getUriForFile(context, UpgradeFileProvider.getAuthority(context), file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogPrinter.print(TAG, "installNormalNoWarn: no installer", e.getMessage());
            return false;
        }
    }

    /**
     * Installs without asking, with "pm install" (which only a system app may run). The package must
     * carry the app's own name and signature. True when pm reports success.
     */
    public static boolean installSilent(Context context, String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        if (!ApkSignatureUtils.isApkSafe(context, filePath)) {
            LogPrinter.print(TAG, "installSilent: apk not safe");
            return false;
        }
        ShellUtils.CommandResult result = ShellUtils.execCommand(context, filePath);
        LogPrinter.print(TAG, "installSilent:", result);
        return result.result == 0 && result.successMsg != null && result.successMsg.contains("Success");
    }
}
