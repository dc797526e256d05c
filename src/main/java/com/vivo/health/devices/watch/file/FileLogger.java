/*
 * Writes transfer logs to Logcat under one tag and mirrors each emitted message to the debug
 * channel. Each method has a fixed level (v 1, d 3, i 5, w 7, e 9) and returns early when logLevel
 * is above that level. With the default of 1 everything is logged, while a logLevel of 6 keeps
 * only w and e.
 */
package com.vivo.health.devices.watch.file;

import android.util.Log;

import com.vivo.health.lib.debug.ChannelDebugControl;

public class FileLogger {
    /**
     * Setting this above 9 silences every method.
     */
    public static int logLevel = 1;
    public static void v(String msg) {
        if (1 < logLevel) {
            return;
        }
        Log.v("FileTransfer", msg);
        sendToDebugChannel(msg);
    }

    public static void d(String msg) {
        if (3 < logLevel) {
            return;
        }
        Log.d("FileTransfer", msg);
        sendToDebugChannel(msg);
    }


    public static void i(String msg) {
        if (5 < logLevel) {
            return;
        }
        Log.i("FileTransfer", msg);
        sendToDebugChannel(msg);
    }

    public static void w(String msg) {
        if (7 < logLevel) {
            return;
        }
        Log.w("FileTransfer", msg);
        sendToDebugChannel(msg);
    }

    public static void e(String msg) {
        if (9 < logLevel) {
            return;
        }
        Log.e("FileTransfer", msg);
        sendToDebugChannel(msg);
    }

    public static void e(String msg, Throwable e) {
        if (9 < logLevel) {
            return;
        }
        // Only the plain message goes to the debug channel; the stack trace reaches Logcat alone.
        Log.e("FileTransfer", msg + "\n" + Log.getStackTraceString(e));
        sendToDebugChannel(msg);
    }

    public static void w(String msg, Throwable e) {
        if (7 < logLevel) {
            return;
        }
        Log.w("FileTransfer", msg + "\n" + Log.getStackTraceString(e));
        sendToDebugChannel(msg);
    }

    private static void sendToDebugChannel(String msg) {
        ChannelDebugControl.getInstance().log(103, msg);
    }

}
