/*
 * Maps a JSON envelope of code, msg and data onto Java fields through Gson, with the data block
 * nested as DataBean. Each @SerializedName gives the JSON key, so the m-prefixed field names never
 * appear in the JSON: renaming a field is harmless, but changing an annotation string changes the
 * key that is read or written. The class has no logic beyond getters and setters, and nothing here
 * checks that any field is present.
 */
package com.vivo.wallet.pay.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * APP NFC requst
 **/
public class NfcAliPayRequestBean {
    @SerializedName("code")
    private String mCode;
    @SerializedName("msg")
    private String mMsg;
    /**
     * When the JSON has no "data" key, Gson leaves this null, so callers of getData must check for
     * null before reading order fields.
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
     * Order fields of the payment: order number, extra info, app id, merchant number, product
     * description, currency, amount and notify address. Every string here stays null when its key
     * is missing.
     */
    public static class DataBean {
        @SerializedName("outTradeOrderNo")
        private String mOutTradeOrderNo;
        @SerializedName("extInfo")
        private String mExtInfo;
        @SerializedName("appId")
        private String mAppId;
        @SerializedName("merchantNo")
        private String mMerchantNo;
        @SerializedName("productDesc")
        private String mProductDesc;
        @SerializedName("currencyType")
        private String mCurrencyType;
        /**
         * Primitive int, so a missing or null "totalFee" key leaves 0, which cannot be told apart
         * from a real zero amount; the unit of the amount is not stated by this code.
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
