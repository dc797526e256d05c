/*
 * Abstract base for plugin request models. It keeps the merchant number, app id, merchant order
 * number and signature in public fields, each with a getter and setter, and leaves the JSON form
 * of a request to each subclass through parseJson.
 */
package com.vivo.wallet.pay.plugin.model;

/**
 * <p> Description : 请求参数基类 </p>
 */

public abstract class BaseRequest {
    /**
     * 商户号
     */
    public String mMchId;
    /**
     * 商户appid
     */
    public String mAppId;
    /**
     * 商户订单号
     */
    public String mOutTradeOrderNo;

    /**
     * 签名
     */
    public String mSignData;

    @Override
    public String toString() {
        // Prints the app id first rather than in field order; ConsumeRequest appends this text
        // after its own fields.
        return "BaseRequest{" +
                "mAppId='" + mAppId + '\'' +
                ", mOutTradeOrderNo='" + mOutTradeOrderNo + '\'' +
                ", mMchId='" + mMchId + '\'' +
                ", mSignData='" + mSignData + '\'' +
                '}';
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getOutTradeOrderNo() {
        return mOutTradeOrderNo;
    }

    public void setOutTradeOrderNo(String outTradeOrderNo) {
        mOutTradeOrderNo = outTradeOrderNo;
    }

    public String getMchId() {
        return mMchId;
    }

    public void setMchId(String mchId) {
        mMchId = mchId;
    }

    public String getSignData() {
        return mSignData;
    }

    public void setSignData(String signData) {
        mSignData = signData;
    }

    public abstract String parseJson();

}
