/*
 * Sends sport log messages to two sinks. Each level method writes to the Android log under the tag
 * "SportLogger" at its own priority. It then passes the same text to ChannelDebugControl with the
 * fixed id 102.
 */
package com.vivo.health.devices.watch.sport;

import android.util.Log;

import com.vivo.health.lib.debug.ChannelDebugControl;

public class SportLogger {

    public static void v(String msg) {
        Log.v("SportLogger", msg);
        logToChannel(msg);
    }

    public static void d(String msg) {
        Log.d("SportLogger", msg);
        logToChannel(msg);
    }

    public static void i(String msg) {
        Log.i("SportLogger", msg);
        logToChannel(msg);
    }

    public static void w(String msg) {
        Log.w("SportLogger", msg);
        logToChannel(msg);
    }


    public static void e(String msg) {
        Log.e("SportLogger", msg);
        logToChannel(msg);
    }


    /**
     * The stack trace is added only to the Android log entry. The channel receives the bare
     * message without it.
     */
    public static void e(String msg, Throwable e) {
        Log.e("SportLogger", msg + '\n' + Log.getStackTraceString(e));
        logToChannel(msg);
    }

    /**
     * Every level shares this path, so the channel gets the message whatever the log priority.
     */
    private static void logToChannel(String msg) {
        ChannelDebugControl.getInstance().log(102, msg);
    }
}
