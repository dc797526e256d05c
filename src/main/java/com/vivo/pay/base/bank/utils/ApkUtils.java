/*
 * Static helpers for APK files. They build ACTION_VIEW install intents for a file, open the system
 * uninstall screen, and check whether a package is installed. They also read a package name from
 * an archive or a channel tag from the app's own APK, locate and delete downloads in the shared
 * Download folder, and compute a file's MD5. All three install helpers follow one pattern: from
 * API 24 they pass a FileProvider content URI with a read grant, and below that a plain file URI.
 * The only shared state is minSplitCount, which getChannelFromApk reads.
 */
package com.vivo.pay.base.bank.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.vivo.pay.base.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 操作APK的工具类
 */
public class ApkUtils {

    /**
     * Minimum number of pieces that getChannelFromApk's split must yield for a channel value to
     * exist after the tag.
     */
    private static int minSplitCount = 2;
    /**
     * 安装
     *
     * @param context
     * @param file
     */
    public static void install(Context context, File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24, a file URI handed to another app throws FileUriExposedException. The file
        // is therefore shared through the FileProvider authority, which must match a provider
        // declared by the app, with a temporary read grant for the installer.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context,
                    "com.vivo.com.vivo.pay.bank.fileProvider", file),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 卸载
     *
     * @param context
     * @param packageName
     */
    public static void uninstall(Context context, String packageName){
        // ACTION_DELETE expects a package-scheme URI, for example package:com.example.app, and
        // opens the system uninstall confirmation for it.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageUri);
        context.startActivity(uninstallIntent);
    }

    /**
     * 应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvailable(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 requests only basic package info. Every installed package name is copied into a
        // list and matched with equals, which is a linear scan.
        List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageList != null){
            for (int i = 0; i < packageList.size(); i++){
                String packName = packageList.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static boolean isAvailable(Context context, File apk){
        // When the archive cannot be parsed, getPackageName returns null, and that null is what
        // gets looked up.
        return isAvailable(context, getPackageName(context, apk.getAbsolutePath()));
    }

    /**
     * 获取安装包apk包名
     *
     * @param context
     * @param archiveFilePath
     * @return
     */
    public static String getPackageName(Context context, String archiveFilePath) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive at the path without installing it. A missing or invalid package file
        // yields null here, which is returned to the caller unchanged.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }

    /**
     * 获取渠道名
     * @param context
     * @param channelStr
     * @return
     */
    public static String getChannelFromApk(Context context, String channelStr){
        // Scans the app's own installed APK, not an arbitrary file. It takes the first zip entry
        // whose name starts with META-INF/ followed by channelStr.
        String sourceDir = context.getApplicationInfo().sourceDir;
        String start = "META-INF/" + channelStr;
        String key = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(start)) {
                    key = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            Logger.e("ApkUtils", "Exception:" + e.getMessage());
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    Logger.e("ApkUtils", "Exception:" + e.getMessage());
                }
            }
        }
        // split treats channelStr as a regular expression and drops trailing empty pieces. With
        // channelStr channel_, the entry META-INF/channel_abc splits into META-INF/ and abc, which
        // is two pieces, so abc is returned. The entry META-INF/channel_, no matching entry, or an
        // IOException all leave one piece and return an empty string.
        if (key.split(channelStr).length >= minSplitCount) {
            key = key.substring(start.length());
            return key;
        } else {
            return "";
        }
    }
    //下载保存路径
    public static String getDownLoadApkPath() {
        // Ends with a separator so that callers can append a bare file name, as deleteApk does.
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;
    }
    //删除下载apk
    public static void deleteApk(String fileName) {
        // Resolves fileName inside the shared Download directory. A name that does not exist there
        // is skipped.
        File file = new File(getDownLoadApkPath() + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all existing flags, so it must run before the read-grant flag is added
        // below. The resulting flag set is the same as the one install() builds.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断当前系统
        if (Build.VERSION.SDK_INT >= 24) { //大于等于24则表明是7.0以上的系统
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3  共享的文件
            Uri apkUri =
                    FileProvider.getUriForFile(context,
                            "com.vivo.com.vivo.pay.bank.fileProvider",
                            file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    /**
     * Builds the same intent as installApk but without FLAG_ACTIVITY_NEW_TASK and without starting
     * it, so the caller chooses how to launch it.
     */
    public static Intent getInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) { //大于等于24则表明是7.0以上的系统
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3  共享的文件
            Uri apkUri =
                    FileProvider.getUriForFile(context,
                            "com.vivo.com.vivo.pay.bank.fileProvider",
                            file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * 获取文件MD5值
     *
     * @param file
     * @return
     */
    public static String getFileMD5(File file) {
        // Directories and missing paths return an empty string instead of a digest.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        StringBuilder sb = new StringBuilder();
        try {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            // Reads in 1024-byte chunks so a large APK is hashed without being loaded whole. len
            // limits each update to the bytes actually read.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] byteArray = digest.digest();
            for (byte md5byte : byteArray) {
                // Masking with 0xFF maps the signed byte to the range 0 to 255, and single-digit
                // results get a leading zero. Sixteen digest bytes therefore always give 32
                // lowercase hex characters; for example, byte -1 gives ff and byte 10 gives 0a.
                String hex = Integer.toHexString(0xFF & md5byte);
                if (hex.length() == 1) {
                    sb.append("0").append(hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e("ApkUtils","error: "+ e.getMessage());
            // Hex text is appended only after the whole file is digested, so on any failure sb is
            // still empty and an empty string is returned.
            return sb.toString();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger.e("ApkUtils","err: "+ e.getMessage());
            }
        }
    }
}
