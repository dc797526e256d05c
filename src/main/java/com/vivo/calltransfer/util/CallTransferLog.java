/*
 * Writes info and error messages to the Android log, all under the tag CallTransfer.
 */
package com.vivo.calltransfer.util;

import android.util.Log;

/**
 * The call-transfer SDK's log, under one tag.
 */
public final class CallTransferLog {
    private static final String TAG = "CallTransfer";

    private CallTransferLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
