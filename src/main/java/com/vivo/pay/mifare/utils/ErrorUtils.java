/*
 * Picks the text shown for an error: the server message when present, else a caller default, else
 * a generic unknown-error string.
 */
package com.vivo.pay.mifare.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.mifare.R;

public class ErrorUtils {

    /**
     * Resolves the resource id before delegating, so def must be a valid string resource even when
     * errMsg wins.
     */
    public static String getErrorTips(Context context, String rspCode, String errMsg, int def) {
        return getErrorTips(context, rspCode, errMsg, context.getString(def));
    }

    public static String getErrorTips(Context context, String rspCode, String errMsg) {
        return getErrorTips(context, rspCode, errMsg, null);
    }

    public static String getErrorTips(Context context, String rspCode, String errMsg, String def) {
        String tips = "";
        // Example: errMsg "" with def null gives the unknown-error string, while errMsg "timeout"
        // returns "timeout" whatever def is.
        if (TextUtils.isEmpty(errMsg)) {
            if (!TextUtils.isEmpty(def)) {
                tips = def;
            } else {
                tips = context.getString(R.string.unknow_error);
            }
        } else {
            tips = errMsg;
        }
        return tips;
    }

    public static void tipUnknownError(Activity activity) {
        Utils.showToast(activity, R.string.unknow_error);
    }

}
