/*
 * Logs a stack trace and the given database path when called on the main thread; calls from other
 * threads do nothing.
 */
package com.vivo.framework.core.method;

import android.os.Looper;

import com.vivo.framework.utils.LogUtils;

import vivo.util.VLog;

/**
 * 数据库操作检查
 */
public class DBCheck {

    public static void check(String dbPath) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtils.d("DBCheck", "check: " + dbPath);
            String tracker = VLog.getStackTraceString(new Exception("Detected operating the database on the main thread"));
            LogUtils.e("DBCheck", tracker);
        }
    }
}
