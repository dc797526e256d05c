/*
 * Writes an on/off flag to a content provider through the app's ContentResolver, and logs the
 * requested state first.
 */
package com.vivo.health.speakengine.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.vivo.framework.utils.LogUtils;

public class CommonUtils {
    private static final String logTag = "CommonUtils";
    private static final Uri controlUri = Uri
            .parse("content://com.vivo.abe.commod.provider/controlcommond");

    public static void enableAbe(Context context, boolean enable) {
        LogUtils.i(logTag, "enable abe: " + enable);

        if (enable) {
            LogUtils.i(logTag, "abe continue kill process!");
        } else {
            LogUtils.i(logTag, "abe stop kill process!");
        }
        ContentValues values = new ContentValues();
        // true is stored as 1 and false as 0, and only the row whose id equals 1 is updated.
        values.put("userKill", enable ? 1 : 0);
        try {
            context.getContentResolver().update(controlUri, values, "id = ? ", new String[]{ String.valueOf(1) });
        } catch (Throwable t) {
            LogUtils.e(logTag, "enableAbe", t);
        }
    }
}
