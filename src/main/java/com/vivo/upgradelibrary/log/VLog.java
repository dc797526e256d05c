/*
 * Forwards each log level, with and without a Throwable, to vivo.util.VLog, prefixing every tag so
 * that MiniDownloadThread becomes icupgrade_v: MiniDownloadThread. Unlike LogPrinter.print, no
 * property check gates these calls.
 */
package com.vivo.upgradelibrary.log;

public class VLog {
    private static String TAG = "icupgrade_v: ";

    public static void v(String msg1, String msg2) {
        vivo.util.VLog.v(TAG + msg1, msg2);
    }

    public static void v(String msg1, String msg2, Throwable tr) {
        vivo.util.VLog.v(TAG + msg1, msg2, tr);
    }

    public static void d(String msg1, String msg2) {
        vivo.util.VLog.d(TAG + msg1, msg2);
    }

    public static void d(String msg1, String msg2, Throwable tr) {
        vivo.util.VLog.d(TAG + msg1, msg2, tr);
    }

    public static void i(String msg1, String msg2) {
        vivo.util.VLog.i(TAG + msg1, msg2);
    }

    public static void i(String msg1, String msg2, Throwable tr) {
        vivo.util.VLog.i(TAG + msg1, msg2, tr);
    }

    public static void w(String msg1, String msg2) {
        vivo.util.VLog.w(TAG + msg1, msg2);
    }

    public static void w(String msg1, String msg2, Throwable tr) {
        vivo.util.VLog.w(TAG + msg1, msg2, tr);
    }

    public static void e(String msg1, String msg2) {
        vivo.util.VLog.e(TAG + msg1, msg2);
    }

    public static void e(String msg1, String msg2, Throwable tr) {
        vivo.util.VLog.e(TAG + msg1, msg2, tr);
    }

}
