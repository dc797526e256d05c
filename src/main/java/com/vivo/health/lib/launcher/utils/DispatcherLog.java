/*
 * Routes debug logging through one switch: i() forwards a message to VLog.d under the fixed tag
 * "DispatcherLog", and only after setDebug(true).
 */
package com.vivo.health.lib.launcher.utils;

import vivo.util.VLog;

/**
 * 日志类，支持动态开启关闭日志，日志标签统一
 */
public class DispatcherLog {
    private static boolean debugEnabled = false;

    public static void i(String msg) {
        if (isDebug()) {
            VLog.d("DispatcherLog", msg);
        }
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setDebug(boolean tag) {
        debugEnabled = tag;
    }
}
