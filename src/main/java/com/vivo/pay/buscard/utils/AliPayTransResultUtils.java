/*
 * Parses a JSON payment result string in two stages and reports the outcome to the listener given
 * to setListener. handleResult first decodes an outer bean, then decodes the string held in that
 * bean's result message as a second JSON object. The status and nested result of that second
 * object decide which callback fires. An empty or undecodable stage ends with onResult3(false, "",
 * ""). Status "6001" without a nested result leads to onCancel2, and statuses "8000", "6004" and
 * "-9999" with a nested result call onResult3 and then onFailure.
 */
package com.vivo.pay.buscard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.bean.AliPayResultBean;
import com.vivo.pay.buscard.bean.AliPayResultMsgBean;

public class AliPayTransResultUtils {

    /**
     * Optional receiver of all outcomes; while it is null, every notify helper does nothing and
     * results are dropped.
     */
    private AliPayTransResultListener listener;

    public void handleResult(String result) {
        if (TextUtils.isEmpty(result)) {
            notifyResult(false, "", "");
            return;
        }
        Gson gson = new Gson();
        AliPayResultBean resultBean = gson.fromJson(result, AliPayResultBean.class);
        if (resultBean == null) {
            notifyResult(false, "", "");
            return;
        }
        Logger.d("AliPayTransResultUtils", "onCreate: " + resultBean.toString());
        String resultStr = resultBean.getMResultMsg();
        if (TextUtils.isEmpty(resultStr)) {
            notifyResult(false, "", "");
            return;
        }
        Logger.d("AliPayTransResultUtils", "onCreate getMResultMsg: " + resultStr);
        AliPayResultMsgBean aliPayResultMsgBean;
        try {
            // The inner message is itself JSON text, so it gets its own parse; syntax or state
            // errors from this parse are caught and reported as a failed result with empty code
            // and message.
            aliPayResultMsgBean = gson.fromJson(resultStr, AliPayResultMsgBean.class);
            if (aliPayResultMsgBean == null) {
                notifyResult(false, "", "");
                return;
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
            notifyResult(false, "", "");
            return;
        }
        AliPayResultMsgBean.MResultBean mResultBean = aliPayResultMsgBean.getMResult();
        // With no nested result the status alone decides: "6001" cancels, and any other status,
        // including null, is reported as failure with that status and an empty message.
        if (mResultBean == null) {
            String resultStatus = aliPayResultMsgBean.getMResultStatus();
            if (resultStatus != null && resultStatus.equals("6001")) {
                notifyCancel();
            } else {
                notifyResult(false, resultStatus, "");
            }
            return;
        }
        String resultStatus = aliPayResultMsgBean.getMResultStatus();
        String errMsg = extractMsg(mResultBean);
        // Only "9000" counts as success; the message from the nested pay response is passed along
        // in every branch below.
        if (resultStatus != null && resultStatus.equals("9000")) {
            notifyResult(true, resultStatus, errMsg);
        } else if (resultStatus != null && (resultStatus.equals("8000") || resultStatus.equals("6004") || resultStatus.equals("-9999"))) {
            notifyResult(false, resultStatus, errMsg);
            notifyFailure();
        } else {
            notifyResult(false, resultStatus, errMsg);
        }

    }

    /**
     * Walks two levels down to the app pay response and returns its message, or "" when the result
     * or the response object is missing.
     */
    private String extractMsg(AliPayResultMsgBean.MResultBean mResultBean) {
        if (mResultBean == null) {
            return "";
        }
        AliPayResultMsgBean.MResultBean.AlipayTradeAppPayResponseBean payResponseBean = mResultBean.getAlipayTradeAppPayResponse();
        if (payResponseBean == null) {
            return "";
        } else {
            return payResponseBean.getMsg();
        }
    }

    public void setListener(AliPayTransResultListener listener) {
        this.listener = listener;
    }

    private void notifyResult(boolean isSucess, String errorCode, String resultMsg) {
        if (listener != null) {
            listener.onResult3(isSucess, errorCode, resultMsg);
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel2();
        }
    }

    public interface AliPayTransResultListener {
        void onResult3(boolean isSucess, String errorCode, String resultMsg);

        void onFailure();

        void onCancel2();
    }
}
