/*
 * Static helpers for the data bus: argument and thread checks that log and then throw, content Uri
 * building, random tag strings, the app's package name, and an IO-error marker file. recordIoError
 * creates the marker in the app's files dir. A later checkIoError call that sees the marker
 * deletes the database file under /data/bbkcore and then the marker, so that recovery runs once
 * for each recorded error.
 */
package com.vivo.vipc.databus.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.internal.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Desc    : 辅助工具类
 */
public class BusUtil {

    private static void deleteIoErrorRecord(Context context) {
        File file = new File(context.getFilesDir(), "vipc_io_error_record.txt");
        if (file.exists()) {
            try {
                boolean result = file.delete();
                LogUtils.d("BusUtil", "delete io error record File success?" + result);
            } catch (Exception e) {
                LogUtils.d("BusUtil","delete io error record File error " + e.getMessage());
            }
        }
    }

    private static boolean ioErrorRecordExists(Context context) {
        File file = new File(context.getFilesDir(), "vipc_io_error_record.txt");
        return file.exists();
    }

    public static Uri.Builder build(String auth, String pkg,String name) {
        return Uri.parse("content://" + auth + "/" + name + "/" + pkg).buildUpon();
    }

    public static void checkIoError(Context context) {
        if (!BusUtil.ioErrorRecordExists(context)) {
            LogUtils.d("BusUtil","no io error");
            return;
        }

        String databaseName = VipcDbConstants.getDatabaseName(context);
        File dbFile = new File("/data/bbkcore", databaseName);

        // When the database file is missing the marker is kept, so every later call repeats this
        // check.
        if (!dbFile.exists()) {
            LogUtils.d("BusUtil","dbFile " + databaseName + " not exists");
            return;
        }

        try {
            boolean result = dbFile.delete();
            LogUtils.d("BusUtil","delete dbFile success?" + result);
            // This runs even when delete() returned false; only an exception skips it and keeps
            // the marker for the next call.
            deleteIoErrorRecord(context);
        } catch (Exception e) {
            LogUtils.e("BusUtil","delete dbFile error" + e.getMessage());
        }
    }

    public static void checkNull(Object obj, String name) {
        if (obj == null) {
            LogUtils.e("BusUtil","checkNull--" + name);
            throw new NullPointerException(name);
        }
    }

    public static void checkString(String str, String name) {
        // Null and empty strings both count as missing, and either way the thrown type is
        // NullPointerException carrying the given name.
        if (TextUtils.isEmpty(str)) {
            LogUtils.e("BusUtil","checkString--" + name);
            throw new NullPointerException(name);
        }
    }

    public static void checkThread(String name) {
        // Throws when called on the main thread, for callers whose work must run off it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtils.d("BusUtil","checkThread " + name);
            throw new IllegalStateException(name);
        }
    }

    public static String getRandomStr(String name){
        // Appends a random UUID to name: "req" gives "req" followed by 36 characters.
        return name + UUID.randomUUID();
    }

    public static String pkgName(){
        String packageName = null;
        try {
            packageName = BusConfig.getApplicationContext().getPackageName();
        } catch (Exception e) {
            LogUtils.e("BusUtil","pkgName() fail!", e);
        }
        // A failure to read the context yields an empty string, never null.
        return packageName != null ? packageName : "";
    }

    public static void recordIoError(Context context) {
        File file = new File(context.getFilesDir(), "vipc_io_error_record.txt");
        // An existing marker is left as is, and a failure to create it is only logged.
        if (!file.exists()) {
            try {
                boolean result = file.createNewFile();
                LogUtils.d("BusUtil","create io error record File success?" + result);
            } catch (IOException e) {
                LogUtils.d("BusUtil","create io error record File error " + e.getMessage());
            }
        }
    }
}
