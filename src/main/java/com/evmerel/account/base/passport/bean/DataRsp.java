package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the passport server: a result code (0 is success), a message for the user and the data.
 */
public class DataRsp<T> {

    @SerializedName("code")
    private int mCode;

    @SerializedName("msg")
    private String mMsg;

    @SerializedName("data")
    private T mData;

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public T getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "DataRsp{code=" + mCode + ", msg=" + mMsg + ", data=" + mData + "}";
    }
}
