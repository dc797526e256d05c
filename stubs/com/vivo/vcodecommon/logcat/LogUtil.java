// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls. Writes to android.util.Log.
package com.vivo.vcodecommon.logcat;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        if (LogCtrl.isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
