/*
 * A TransResult that adds a WeChat response, named "NfcWechatResponse" for Gson; for WeChat NFC
 * payments, InvokeActivity sets it and returns this object's JSON.
 */
package com.vivo.wallet.pay.netpay.wechatpay;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.TransResult;

public class TransResultWechat extends TransResult {
    @SerializedName(value = "NfcWechatResponse")
    public NfcWechatResponse nfcWechatResponse;

    public void setNfcWechatResponse(NfcWechatResponse nfcWechatResponse) {
        this.nfcWechatResponse = nfcWechatResponse;
    }

}
