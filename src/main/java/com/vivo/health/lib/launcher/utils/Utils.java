/*
 * Finds the name of the running process and decides from it whether code runs in the app's main
 * process. getCurProcessName asks ActivityManager for the entry whose pid matches this process,
 * falls back to reading /proc/<pid>/cmdline, and caches the result in a static field shared by all
 * callers; isMainProcess builds on that name.
 */
package com.vivo.health.lib.launcher.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Utils {
    private static String cachedProcessName = null;

    public static boolean isMainProcess(Context context) {
        String processName = getCurProcessName(context);
        // A colon marks a secondary process, so "app:push" gives false; only a name equal to the
        // package name gives true, and a null name gives false.
        if (processName != null && processName.contains(":")) {
            return false;
        }
        return processName != null && processName.equals(context.getPackageName());
    }

    public static String getCurProcessName(Context context) {
        // A null or empty cache counts as not cached yet, so a lookup that found nothing is
        // retried on the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        try {
            final int myPid = Process.myPid();

            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

            for (final ActivityManager.RunningAppProcessInfo info : procInfos) {
                if (info.pid == myPid) {
                    cachedProcessName = info.processName;
                    return cachedProcessName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cachedProcessName = readCmdlineProcessName();
        return cachedProcessName;
    }

    private static String readCmdlineProcessName() {
        try {
            try (final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream("/proc/" + Process.myPid() + "/cmdline"),
                            StandardCharsets.ISO_8859_1))) {
                final StringBuilder processName = new StringBuilder();
                int c;
                // cmdline separates arguments with NUL bytes, so reading stops at the first NUL
                // (read() returns 0) or at end of file (-1), keeping only the first argument;
                // ISO-8859-1 maps each byte to one char.
                while ((c = reader.read()) > 0) {
                    processName.append((char) c);
                }
                return processName.toString();
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
