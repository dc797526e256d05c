/*
 * Reads facts about the app itself and checks a downloaded APK before install. isApkSafe accepts
 * an archive only when three checks pass: its package name matches the app's, hasSameSignatures
 * finds both signer sets equal, and its version code exceeds the installed one. The hash helpers
 * turn an APK's first-certificate MD5, obtained through ArithmeticUtils, into a 32-bit numeric id.
 * When no usable digest exists, they fall back to a nanosecond clock reading.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ApkSignatureUtils {

    /**
     * 获取应用名
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // Starts empty, so a null context or any lookup failure yields an empty string; a loaded
        // label is appended to it as text.
        String AppName = "";
        if (context == null) {
            LogPrinter.print("getAppName", "context is null");
            return AppName;
        }
        try {
            Context appContext = context.getApplicationContext();
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo pkgInfo = packageManager.getApplicationInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            AppName += pkgInfo.loadLabel(appContext.getPackageManager());
        } catch (Exception e) {
            //异常打印
            VLog.e("getAppName", e.getMessage(), e);
        }
        return AppName;
    }

    /**
     * 获取应用名
     *
     * @param context
     * @return
     */
    public static String getApplicationName(Context context) {
        // Gets the label through getApplicationLabel; only NameNotFoundException is caught here,
        // unlike getAppName, which catches every exception.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * 检验APK是否安全
     *
     * @param context         上下文资源
     * @param downloadApkPath 下载APK路径
     * @return
     */
    public static boolean isApkSafe(Context context, String downloadApkPath) {
        if (context == null) {
            return false;
        }

        try {
            //获取PackageInfo,主要目就是获取应用的包名
            PackageInfo localPackageInfo = context.getPackageManager().getPackageArchiveInfo(downloadApkPath, 0);
            if (localPackageInfo == null) {
                LogPrinter.print("isApkSafe error : ", "localPackageInfo is null !!");
                return false;
            }
            // get apk pkg version
            long apkVersion = 0;
            // API 28 and later expose the full 64-bit version code; older levels only have the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                apkVersion = localPackageInfo.getLongVersionCode();
            } else {
                apkVersion = localPackageInfo.versionCode;
            }
            // get apk pkg name
            String apkPkgName = localPackageInfo.packageName;
            // get local pkg name
            String appPkgName = context.getPackageName();

            // Compared below against apkVersion. A tie counts as unsafe, so the same version
            // downloaded again is rejected.
            long appVersionCode = PackageUtils.getAppVersionCode(context);
            LogPrinter.print("isApkSafe ", " appPkgName:" + appPkgName, " appVersion:" + appVersionCode);
            LogPrinter.print("isApkSafe ", " apkPkgName:" + apkPkgName, " apkVersion:" + apkVersion);
            // 如果获取不到应用当前的包名，则判为不安全
            if ((!TextUtils.isEmpty(appPkgName))) {
                if (appPkgName.equals(apkPkgName)) {
                    // 下载包的签名必须与当前应用的签名一致
                    if (!hasSameSignatures(context, appPkgName, downloadApkPath)) {
                        LogPrinter.print("isApkSafe error : ", "signatures not match !!");
                        return false;
                    }
                    // if app package name equals apk's package name
                    // then check app version code
                    if (apkVersion > appVersionCode) {
                        //只有下载的版本号比本地大，才判为安全
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            LogPrinter.print("isApkSafe error : ", e.getMessage());
            VLog.e("isApkSafe", e.getMessage(), e);

        }
        // Reached only after an exception, so any failure in parsing or lookup counts as unsafe.
        return false;
    }

    /**
     * Compares signer sets, not arrays, so order and duplicates do not matter: [A,B] and [B,A]
     * match, while [A] and [A,B] do not. Missing or empty signatures on either side give false. A
     * package name that is not installed throws NameNotFoundException, which isApkSafe catches.
     */
    private static boolean hasSameSignatures(Context context, String pkgName, String apkPath)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo apkInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        PackageInfo appInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        if (apkInfo == null || appInfo == null || apkInfo.signatures == null || appInfo.signatures == null
                || apkInfo.signatures.length == 0 || appInfo.signatures.length == 0) {
            return false;
        }
        Set<Signature> apkSignatures = new HashSet<Signature>(Arrays.asList(apkInfo.signatures));
        Set<Signature> appSignatures = new HashSet<Signature>(Arrays.asList(appInfo.signatures));
        return apkSignatures.equals(appSignatures);
    }

    /**
     * md5 hash 值
     *
     * @param filePath
     * @return
     */
    public static long getSignaturesMd5HashFromApk(String filePath) {
        // A missing file makes getSignaturesFromApk return null, so hashMd5 falls back to its
        // clock-based value.
        return hashMd5(ArithmeticUtils.getSignaturesFromApk(new File(filePath)));
    }

    /**
     * Uses hex characters 8 through 23 of the digest. Null, empty or shorter input gets
     * System.nanoTime() instead.
     */
    public static long hashMd5(String md5){
        if (!TextUtils.isEmpty(md5) && md5.length() >= 24) {
            String md5_str = md5.substring(8, 24);
            long hashCode = 0;
            long x = 0;
            // 前8位与后8位分别按十六进制累加，再求和
            for (int i = 0; i < 8; i++) {
                // Each step shifts four bits and adds one hex digit, so eight digits build a value
                // of up to 0xffffffff; x gets the next eight the same way. A non-hex character
                // makes parseInt throw NumberFormatException out of this method.
                hashCode = (hashCode << 4) + Integer.parseInt(md5_str.substring(i, i + 1), 16);
            }
            for (int i = 8; i < md5_str.length(); i++) {
                x = (x << 4) + Integer.parseInt(md5_str.substring(i, i + 1), 16);
            }
            // Keeps the low 32 bits of the sum. For example, 0x00000001 + 0x00000002 gives 3,
            // while 0xffffffff + 0x00000001 = 0x100000000 wraps to 0.
            return (hashCode + x) & 0xffffffffL;
        }
        return System.nanoTime(); // 以当前时间戳作为id
    }
}
