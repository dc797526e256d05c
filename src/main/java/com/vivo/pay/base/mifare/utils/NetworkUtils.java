/*
 * Helpers that read a ReturnMsg, treating code "0" as success, and choose the text to show for an
 * error.
 */
package com.vivo.pay.base.mifare.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.core.R;
import com.vivo.pay.base.http.entities.ReturnMsg;

public class NetworkUtils {
    // util方法。解析网络返回值数据
    public static <T> T parseData(ReturnMsg<T> result) {
        // Returns null for a null result or any code other than "0", so a failed call looks the
        // same as a success with null data.
        if (result == null || !"0".equals(result.code)) {
            return null;
        }
        return result.data;
    }

    /**
     * parseMessage and parseErrorCode are null-safe accessors that return msg or code whatever the
     * code value is.
     */
    public static <T> String parseMessage(ReturnMsg<T> result) {
        if (result != null) {
            return result.msg;
        } else {
            return null;
        }
    }

    public static <T> String parseErrorCode(ReturnMsg<T> result) {
        if (result != null) {
            return result.code;
        } else {
            return null;
        }
    }

    public static String getErrorTips(Context context, String defaultErrorMsg, int defaultMsgResId) {
        // Resolves the resource string first, then applies the same fallback order.
        return getErrorTips(context, defaultErrorMsg, context.getString(defaultMsgResId));
    }

    /** The response code does not change the text, as in the mifare module's ErrorUtils. */
    public static String getErrorTips(Context context, String rspCode, String defaultErrorMsg, int defaultMsgResId) {
        return getErrorTips(context, defaultErrorMsg, defaultMsgResId);
    }

    /**
     * Picks the first non-empty value among the given message, the default text and the
     * unknown_error resource. For example, ("", "Busy") gives "Busy", and (null, "") gives the
     * unknown_error string.
     */
    public static String getErrorTips(Context context, String defaultErrorMsg, String defaultMsg) {
        String errorMsg = defaultErrorMsg;
        if (TextUtils.isEmpty(errorMsg)) {
            if (!TextUtils.isEmpty(defaultMsg)) {
                errorMsg = defaultMsg;
            } else {
                errorMsg = context.getString(R.string.unknow_error);
            }
        }
        return errorMsg;
    }
}
