/*
 * Carries a result code, message and retry count for conversion to JSON with Gson. Gson reads
 * fields rather than accessors, so the mixed getter names (getMResultCode, getmRetryTimes) do not
 * change the keys.
 */
package com.vivo.pay.buscard.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @description: 返回数据，为后续转化成json准备。json转化用GSON插件
 */
public class AliPayResultBean {

    private int mResultCode;
    private String mResultMsg;
    @SerializedName("retryTimes")
    private int mRetryTimes;

    public int getMResultCode() {
        return mResultCode;
    }

    public void setMResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public String getMResultMsg() {
        return mResultMsg;
    }

    public void setMResultMsg(String mResultMsg) {
        this.mResultMsg = mResultMsg;
    }

    public int getmRetryTimes() {
        return mRetryTimes;
    }

    public void setmRetryTimes(int mRetryTimes) {
        this.mRetryTimes = mRetryTimes;
    }
}
