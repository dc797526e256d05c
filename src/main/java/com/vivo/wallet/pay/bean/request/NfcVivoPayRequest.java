/*
 * Same code/msg/data envelope as the other NFC beans, read and written by Gson through the
 * @SerializedName keys rather than the field names. Its DataBean carries the fullest set of order
 * fields in this package: a signature and its type beside the order number, extra info, app id,
 * merchant number, description, currency, amount and notify address. There are only getters and
 * setters; values are stored as given, with no checks.
 */
package com.vivo.wallet.pay.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * APP NFC requst
 **/
public class NfcVivoPayRequest {

    @SerializedName("code")
    private String mCode;
    @SerializedName("msg")
    private String mMsg;
    /**
     * Stays null when the JSON has no "data" key, so getData can return null.
     */
    @SerializedName("data")
    private DataBean mData;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public DataBean getData() {
        return mData;
    }

    public void setData(DataBean data) {
        mData = data;
    }

    /**
     * Static nested, so Gson can create it through its implicit no-argument constructor without an
     * enclosing NfcVivoPayRequest instance.
     */
    public static class DataBean {
        @SerializedName("outTradeOrderNo")
        private String mOutTradeOrderNo;
        @SerializedName("extInfo")
        private String mExtInfo;
        /**
         * sign and signType are plain strings: this class neither computes nor verifies a
         * signature, and the values pass through exactly as they arrive or are set.
         */
        @SerializedName("sign")
        private String mSign;
        @SerializedName("signType")
        private String mSignType;
        @SerializedName("appId")
        private String mAppId;
        @SerializedName("merchantNo")
        private String mMerchantNo;
        @SerializedName("productDesc")
        private String mProductDesc;
        @SerializedName("currencyType")
        private String mCurrencyType;
        /**
         * Primitive int, so a missing or null "totalFee" key leaves 0; a zero here may mean either
         * no amount was sent or the amount really was zero.
         */
        @SerializedName("totalFee")
        private int mTotalFee;
        @SerializedName("notifyURL")
        private String mNotifyURL;

        public String getOutTradeOrderNo() {
            return mOutTradeOrderNo;
        }

        public void setOutTradeOrderNo(String outTradeOrderNo) {
            mOutTradeOrderNo = outTradeOrderNo;
        }

        public String getAppId() {
            return mAppId;
        }

        public void setAppId(String appId) {
            mAppId = appId;
        }

        public String getMerchantNo() {
            return mMerchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            mMerchantNo = merchantNo;
        }

        public String getProductDesc() {
            return mProductDesc;
        }

        public void setProductDesc(String productDesc) {
            mProductDesc = productDesc;
        }

        public int getTotalFee() {
            return mTotalFee;
        }

        public void setTotalFee(int totalFee) {
            mTotalFee = totalFee;
        }

        public String getSign() {
            return mSign;
        }

        public void setSign(String sign) {
            mSign = sign;
        }

        public String getSignType() {
            return mSignType;
        }

        public void setSignType(String signType) {
            mSignType = signType;
        }

        public String getCurrencyType() {
            return mCurrencyType;
        }

        public void setCurrencyType(String currencyType) {
            mCurrencyType = currencyType;
        }

        public String getExtInfo() {
            return mExtInfo;
        }

        public void setExtInfo(String extInfo) {
            mExtInfo = extInfo;
        }

        public String getNotifyURL() {
            return mNotifyURL;
        }

        public void setNotifyURL(String notifyURL) {
            mNotifyURL = notifyURL;
        }
    }
}
