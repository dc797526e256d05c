/*
 * Decodes a JSON payment result, reads the error code and error string from its nested response,
 * and maps them to listener callbacks. Empty input, a null bean or a missing nested response gives
 * onResult(false, "", ""). The error code argument passed to onResult is always "", and the
 * outcome travels only in the boolean and the message.
 */
package com.vivo.pay.buscard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.bean.WeChatPayResultBean;

public class WeChatPayTransResultUtils {

    private WeChatPayTransResultListener listener;

    public void handleResult(String result) {
        if (TextUtils.isEmpty(result)) {
            notifyResult(false, "", "");
            return;
        }

        Gson gson = new Gson();
        WeChatPayResultBean resultBean = gson.fromJson(result, WeChatPayResultBean.class);
        if (resultBean == null) {
            notifyResult(false, "", "");
            return;
        }
        Logger.d("WeChatPayTransResultUtils", "onCreate: " + resultBean.toString());
        // The nested response is needed because both the code and the message come from it.
        if (resultBean.getNfcWechatResponse() == null) {
            notifyResult(false, "", "");
            return;
        }
        int errCode = resultBean.getNfcWechatResponse().getErrCode();
        String errMsg = resultBean.getNfcWechatResponse().getErrStr();

        // 0 is success, -1 and -9999 are failure, and -2 calls onCancel; any other code matches no
        // branch and no listener method is called.
        if (errCode == 0) {
            notifyResult(true, "", errMsg);
        } else if (errCode == -1 || errCode == -9999) {
            notifyResult(false, "", errMsg);
        } else if (errCode == -2) {
            notifyCancel();
        }
    }

    public void setListener(WeChatPayTransResultListener listener) {
        this.listener = listener;
    }

    private void notifyResult(boolean isSucess, String errorCode, String resultMsg) {
        if (listener != null) {
            listener.onResult(isSucess, errorCode, resultMsg);
        }
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface WeChatPayTransResultListener {
        void onResult(boolean isSucess, String errorCode, String resultMsg);

        void onCancel();
    }
}
