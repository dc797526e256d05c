/*
 * Thin wrappers over VLog that prefix every tag with "VHome-" so all messages share one tag
 * family. The notify variants log at warning level under their own prefixes. printStackTrace logs
 * the caller's stack at verbose level by creating a Throwable. printIsUiThread reports whether the
 * calling thread's Looper is the main one.
 */
package com.evlanex.sporthealth.utils;

import android.os.Looper;

import vivo.util.VLog;

public class LogUtils {

    public static void d(String tag, String msg) {
        VLog.d("VHome-" + tag, msg);
    }

    public static void v(String tag, String msg) {
        VLog.v("VHome-" + tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e("VHome-" + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        VLog.e("VHome-" + tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        VLog.i("VHome-" + tag, msg);
    }

    public static void w(String tag, String msg) {
        VLog.w("VHome-" + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        VLog.w("VHome-" + tag, msg, tr);
    }

    public static void printStackTrace() {
        VLog.v("VHome-", VLog.getStackTraceString(new Throwable()));
    }

    public static void printIsUiThread(String methodName) {
        boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
        VLog.v("VHome-" + methodName, "isUiThread:" + isUiThread);
    }

    public static void notifyE(String tag, String msg) {
        VLog.w("VHome--notifyE-" + tag, msg);
    }

    public static void notify(String tag, String msg) {
        VLog.w("VHome--notify-" + tag, msg);
    }


}
