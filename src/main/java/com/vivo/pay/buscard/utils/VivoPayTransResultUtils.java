/*
 * Decodes a JSON payment result and maps its result code and pay result to listener callbacks.
 * Empty input or a null bean reports failure with code "0". Codes -1008 and -1011 call only
 * onAbort. Success needs code 6000 and payResult "1". Any other case reports failure with the code
 * as a string and the bean's message. With no listener set, nothing is reported.
 */
package com.vivo.pay.buscard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.buscard.bean.VivoPayResultBean;

public class VivoPayTransResultUtils {

    private VivoPayTransResultListener listener;

    public void handleResult(String result) {
        if (TextUtils.isEmpty(result)) {
            notifyResult(false, Integer.toString(0), "");
            return;
        }
        Gson gson = new Gson();
        VivoPayResultBean resultBean = gson.fromJson(result, VivoPayResultBean.class);
        if (resultBean == null) {
            notifyResult(false, Integer.toString(0), "");
            return;
        }

        int resultCode = resultBean.getMResultCode();
        String payResult = resultBean.getPayResult();
        String resultMsg = resultBean.getMResultMsg();
        // These two codes skip onResult2 entirely and only call onAbort.
        if (resultCode == -1008 || resultCode == -1011) {
            notifyFailure();
        } else if (resultCode == 6000 && payResult != null && payResult.equals("1")) {
            notifyResult(true, Integer.toString(resultCode), resultMsg);
        } else {
            notifyResult(false, Integer.toString(resultCode), resultMsg);
        }
    }

    public void setListener(VivoPayTransResultListener listener) {
        this.listener = listener;
    }

    private void notifyResult(boolean isSucess, String errorCode, String resultMsg) {
        if (listener != null) {
            listener.onResult2(isSucess, errorCode, resultMsg);
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onAbort();
        }
    }

    public interface VivoPayTransResultListener {
        void onResult2(boolean isSucess, String errorCode, String resultMsg);

        void onAbort();
    }
}
