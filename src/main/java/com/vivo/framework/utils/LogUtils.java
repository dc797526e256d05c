/*
 * Forwards log calls to VLog under tags prefixed with "VH-", using "VH-Health" when no tag is
 * given. Error, warning and info calls always write. Debug calls write only when LogCtrl reports
 * that logging is enabled, and r also needs the isRoot flag. Two static flags are read from system
 * properties once, when the class loads.
 */
package com.vivo.framework.utils;

import android.os.Build;

import com.vivo.vcodecommon.logcat.LogCtrl;

import vivo.util.VLog;

public class LogUtils {

    /**
     * True only when the property reads "1"; the "unknow" default leaves it false when the
     * property is unset.
     */
    public static boolean isRoot = "1".equals(ReflectUtils.getSystemProperties("persist.sys.is_root", "unknow"));
    /**
     * True when the property is "yes" or when the build type is "eng".
     */
    public static boolean debugLogEnabled = "yes".equals(ReflectUtils.getSystemProperties("persist.sys.log.ctrl", "no")) || "eng".equals(Build.TYPE);


    public static final void v(String tag, String msg) {
        tag = "VH" + "-" + tag;
        VLog.v(tag, msg);
    }

    public static final void e(String msg) {
        VLog.e("VH-Health", msg);
    }

    public static final int e(String tag, String msg) {
        tag = "VH" + "-" + tag;
        return VLog.e(tag, msg);
    }

    public static final void d(String msg) {
        if (isEnableLog()) {
            VLog.d("VH-Health", msg);
        }
    }

    public static final int d(String tag, String msg) {
        if (isEnableLog()) {
            tag = "VH" + "-" + tag;
            return VLog.d(tag, msg);
        }
        // Returns 0 in place of VLog's result when debug logging is off.
        return 0;
    }

    public static final int d(String tag, String msg, Throwable tr) {
        if (isEnableLog()) {
            tag = "VH" + "-" + tag;
            return VLog.d(tag, msg, tr);
        }
        return 0;
    }

    public static final void e(String tag, String msg, Throwable tr) {
        tag = "VH" + "-" + tag;
        VLog.e(tag, msg, tr);
    }

    public static final int w(String tag, String msg) {
        tag = "VH" + "-" + tag;
        return VLog.w(tag, msg);
    }

    public static final void w(String tag, String msg, Throwable tr) {
        tag = "VH" + "-" + tag;
        VLog.w(tag, msg, tr);
    }

    public static final int i(String tag, String msg) {
        tag = "VH" + "-" + tag;
        return VLog.i(tag, msg);
    }

    public static final void i(String tag, String msg, Throwable tr) {
        tag = "VH" + "-" + tag;
        VLog.i(tag, msg, tr);
    }

    public static final void r(String tag, String msg) {
        // Root-only output, written at debug level; it needs both the isRoot flag and LogCtrl's
        // switch.
        if (LogUtils.isRoot && isEnableLog()) {
            tag = "VH" + "-" + tag;
            VLog.d(tag, msg);
        }
    }

    /**
     * In this class, debug output is gated by LogCtrl alone.
     */
    public static boolean isEnableLog() {
        return LogCtrl.isLogEnabled();
    }


}
