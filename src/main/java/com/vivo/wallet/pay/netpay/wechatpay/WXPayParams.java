/*
 * Holds WeChat payment parameters as plain public strings, with SerializedName mapping each field
 * to its lowercase JSON key; for example, packageValue maps to "package", which is a Java keyword
 * and cannot name a field.
 */
package com.vivo.wallet.pay.netpay.wechatpay;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数
 */

public class WXPayParams {
    @SerializedName(value = "appid")
    public String appId;

    @SerializedName(value = "partnerid")
    public String partnerId;

    @SerializedName(value = "prepayid")
    public String prepayId;

    @SerializedName(value = "package")
    public String packageValue;

    @SerializedName(value = "noncestr")
    public String nonceStr;

    @SerializedName(value = "timestamp")
    public String timestamp;

    @SerializedName(value = "sign")
    public String sign;

    @SerializedName(value = "extdata")
    public String extData;


}
