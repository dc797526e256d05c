/*
 * Static wrapper over android.util.Log that prepends a shared prefix to every tag. It also holds a
 * lazily computed flag that says whether privacy-sensitive debug logging is allowed. setLogPrefix
 * should run before logging starts, because messages logged earlier carry the empty default
 * prefix.
 */
package com.vivo.railwaysdk.common;

import android.util.Log;

import com.vivo.railwaysdk.sysprop.SystemPropManager;

/**
 * 日志输出工具
 */
public class LogTool {

    // 打印日志的前缀
    public static String prefix = "";
    public static boolean privLogInitialized = false;
    public static boolean privLogDebugOn = false;


    /**
     * 重新定义日志的TAG
     *
     * @param name 重定义后的TAG名称
     */
    public static void setLogPrefix(String name) {
        // For example, name "Bus" and tag "Net" produce the final tag "Bus-12306-Net".
        prefix = name + "-12306-";
    }

    public static void d(String tag, String string) {
        Log.d(prefix + tag, string);
    }

    public static void e(String tag, String string) {
        Log.e(prefix + tag, string);
    }

    public static void getStackTraceString(Throwable tr) {
        Log.getStackTraceString(tr);
    }

    public static void i(String tag, String string) {
        Log.i(prefix + tag, string);
    }

    public static void v(String tag, String string) {
        Log.v(prefix + tag, string);
    }

    public static void w(String tag, String string) {
        Log.w(prefix + tag, string);
    }

    public static void d(String tag, String string, Throwable tr) {
        Log.d(prefix + tag, string, tr);
    }

    public static void e(String tag, String string, Throwable tr) {
        Log.e(prefix + tag, string, tr);
    }

    public static void i(String tag, String string, Throwable tr) {
        Log.i(prefix + tag, string, tr);
    }

    public static void v(String tag, String string, Throwable tr) {
        Log.v(prefix + tag, string, tr);
    }

    public static void w(String tag, String string, Throwable tr) {
        Log.w(prefix + tag, string, tr);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(prefix + tag, tr);
    }

    /**
     * The lock makes the two property reads and the flag assignment happen once, even with
     * concurrent callers. After that the cached value is returned, so later changes to either
     * property are not picked up. The flag is true only when both properties report true.
     */
    public static boolean isPrivLogDebugOn() {
        synchronized (LogTool.class) {
            if (!privLogInitialized) {
                boolean privLogCtrlOn = SystemPropManager.isPrivLogCtrlOn();
                boolean sysRoot = SystemPropManager.isSysRoot();
                privLogDebugOn = privLogCtrlOn && sysRoot;
                LogTool.d("LogTool", "ChinaRailway isPrivLogDebugOn: sIsPrivLogDebugOn=" + privLogDebugOn);
                privLogInitialized = true;
            }
        }
        return privLogDebugOn;
    }
}
