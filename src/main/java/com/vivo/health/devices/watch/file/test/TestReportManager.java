/*
 * Holds an eagerly created shared instance and a static application Context set from outside. It
 * also has a helper that picks a storage directory path depending on whether external storage is
 * mounted and on the Android version.
 */
package com.vivo.health.devices.watch.file.test;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class TestReportManager {

    public String filePrefix = "report_";

    public static TestReportManager instance = new TestReportManager();

    public static Context appContext;

    public static TestReportManager getInstance() {
        return instance;
    }

    public static String getSDPath(Context context) {
        File sdDir = null;
        String sdcardDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        // Mounted storage on Android 10 (Q) or later gives the app's own Downloads folder under
        // its external files. Mounted storage on older versions gives the external storage root.
        // Unmounted storage falls back to the system root directory.
        if (sdCardExist) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sdDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);//获取跟目录download
            } else {
                sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            }
        } else {
            sdDir = Environment.getRootDirectory();
        }
        sdcardDir = sdDir.toString();
        return sdcardDir;
    }


    public static void setContext(Context context) {
        appContext = context;
    }


}
