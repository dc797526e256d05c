/*
 * Plain data holder that Gson fills from a JSON object, each field taking the value of the key
 * named in its SerializedName annotation; Result holds one of these. Every field is a String, the
 * amount and timestamp included, so no parsing or number conversion happens here and absent keys
 * stay null.
 */
package com.vivo.wallet.pay.netpay.alipay;

import com.google.gson.annotations.SerializedName;

public class AliPayResponse {

    /**
     * Gson binds by the annotated key, not the field name, so a field can be renamed without
     * affecting parsing, while changing the annotation string changes which JSON key is read.
     */
    @SerializedName("out_trade_no")
    private String mOutTradeNo;


    @SerializedName("sub_code")
    private String mSubCode;

    @SerializedName("sub_msg")
    private String mSubMsg;

    @SerializedName("trade_no")
    private String mTradeNo;

    @SerializedName("app_id")
    private String mAppId;

    /**
     * Kept as the text sent in the JSON; callers needing arithmetic must convert it themselves,
     * for example with BigDecimal.
     */
    @SerializedName("total_amount")
    private String mTotalAmount;

    @SerializedName("seller_id")
    private String mSellerId;

    @SerializedName("msg")
    private String mMsg;

    @SerializedName("charset")
    private String mCharset;

    @SerializedName("timestamp")
    private String mTimestamp;

    @SerializedName("code")
    private String mCode;

    /**
     * Wraps each listed value in single quotes; a null field appears as 'null'.
     */
    @Override
    public String toString() {
        return "AliPayResponse{mOutTradeNo='" + mOutTradeNo + '\'' +
                ", mTradeNo='" + mTradeNo + '\'' +
                ", mAppId='" + mAppId + '\'' +
                ", mTotalAmount='" + mTotalAmount + '\'' +
                ", mSellerId='" + mSellerId + '\'' +
                ", mMsg='" + mMsg + '\'' +
                ", mCharset='" + mCharset + '\'' +
                ", mTimestamp='" + mTimestamp + '\'' +
                ", mCode='" + mCode + '\'' +
                '}';
    }

    /**
     * The getters and setters below do no checking; a setter accepts null and a getter returns it
     * as stored.
     */
    public String getOutTradeNo() {
        return mOutTradeNo;
    }

    public void setOutTradeNo(String mOutTradeNo) {
        this.mOutTradeNo = mOutTradeNo;
    }

    public String getSubCode() {
        return mSubCode;
    }

    public void setSubCode(String mSubCode) {
        this.mSubCode = mSubCode;
    }

    public String getSubMsg() {
        return mSubMsg;
    }

    public void setSubMsg(String mSubMsg) {
        this.mSubMsg = mSubMsg;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    public void setTradeNo(String mTradeNo) {
        this.mTradeNo = mTradeNo;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(String mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }

    public String getSellerId() {
        return mSellerId;
    }

    public void setSellerId(String mSellerId) {
        this.mSellerId = mSellerId;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getCharset() {
        return mCharset;
    }

    public void setCharset(String mCharset) {
        this.mCharset = mCharset;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }
}
