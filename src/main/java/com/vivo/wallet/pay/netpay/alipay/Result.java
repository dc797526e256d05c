/*
 * Wrapper Gson uses for the result JSON: its single field is bound to the
 * alipay_trade_app_pay_response key and parsed as an AliPayResponse.
 */
package com.vivo.wallet.pay.netpay.alipay;

import com.google.gson.annotations.SerializedName;

public class Result {
    /**
     * Stays null when that key is absent.
     */
    @SerializedName("alipay_trade_app_pay_response")
    private AliPayResponse mAlipayTradeAppPayResponse;

    @Override
    public String toString() {
        return "Result{mAlipayTradeAppPayResponse=" + mAlipayTradeAppPayResponse + "}";
    }

    public AliPayResponse getAlipayTradeAppPayResponse() {
        return mAlipayTradeAppPayResponse;
    }

    public void setAlipayTradeAppPayResponse(AliPayResponse mAlipayTradeAppPayResponse) {
        this.mAlipayTradeAppPayResponse = mAlipayTradeAppPayResponse;
    }
}
