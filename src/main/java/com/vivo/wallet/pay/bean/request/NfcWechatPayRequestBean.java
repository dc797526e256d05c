/*
 * Gson-mapped code/msg/data envelope whose data holds only three strings: order number, extra info
 * and currency type. Unlike the sibling NFC beans it has no amount, app id or merchant fields, so
 * code that needs those cannot read them from this type.
 */
package com.vivo.wallet.pay.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * APP NFC requst
 **/
public class NfcWechatPayRequestBean {

    @SerializedName("code")
    private String mCode;
    @SerializedName("msg")
    private String mMsg;
    /**
     * Null when the "data" key is absent; the three DataBean strings likewise stay null when their
     * keys are missing.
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

    public static class DataBean {
        @SerializedName("outTradeOrderNo")
        private String mOutTradeOrderNo;
        @SerializedName("extInfo")
        private String mExtInfo;
        @SerializedName("currencyType")
        private String mCurrencyType;

        public String getOutTradeOrderNo() {
            return mOutTradeOrderNo;
        }

        public void setOutTradeOrderNo(String outTradeOrderNo) {
            mOutTradeOrderNo = outTradeOrderNo;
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
    }
}
