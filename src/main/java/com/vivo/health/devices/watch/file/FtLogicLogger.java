/*
 * Static logging helpers that write to Android Log under the tag "FileTransfer" and send the same
 * text to ChannelDebugControl. Each level is gated by comparing its fixed threshold with logLevel.
 */
package com.vivo.health.devices.watch.file;

import android.util.Log;

import com.vivo.health.lib.debug.ChannelDebugControl;

public class FtLogicLogger {
    /**
     * A method logs only when its threshold is not below logLevel (v 1, d 3, i 5, w 7, e 9).
     * Example: logLevel 4 silences v and d, while i, w and e still log. Any value above 9 silences
     * everything.
     */
    public static int logLevel = 1;

    public FtLogicLogger() {
    }

    public static void v(String s) {
        if(1 < logLevel) {
            return;
        }
        String TAG = "FileTransfer";
        Log.v(TAG, s);
        logToDebugChannel(s);
    }

    public static void d(String s) {
        if(3 < logLevel) {
            return;
        }
        String TAG = "FileTransfer";
        Log.d(TAG, s);
        logToDebugChannel(s);
    }

    public static void i(String s) {
        if(5 < logLevel) {
            return;
        }
        String TAG = "FileTransfer";
        Log.i(TAG, s);
        logToDebugChannel(s);
    }

    public static void w(String s) {
        if(7 < logLevel) {
            return;
        }
        String TAG = "FileTransfer";
        Log.w(TAG, s);
        logToDebugChannel(s);
    }

    public static void e(String s) {
        if(9 < logLevel) {
            return;
        }
        String TAG = "FileTransfer";
        Log.e(TAG, s);
        logToDebugChannel(s);
    }

    /**
     * Only the Android log gets the stack trace, and the debug channel receives the message text
     * alone.
     */
    public static void e(String s, Throwable th) {
        if(9 < logLevel) {
            return;
        }
        String TAG = "FileTransfer";
        Log.e(TAG, s + '\n' + Log.getStackTraceString(th));
        logToDebugChannel(s);
    }


    public static void w(String s, Throwable th) {
        if(7 < logLevel) {
            return;
        }
        String TAG = "FileTransfer";
        Log.w(TAG, s + '\n' + Log.getStackTraceString(th));
        logToDebugChannel(s);
    }

    /**
     * Called only after the level check passes, so the debug channel sees exactly what Log sees,
     * minus any stack traces.
     */
    private static void logToDebugChannel(String s) {
        ChannelDebugControl.getInstance().sendDebugMessage(107, s);
    }
}
