package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common head of every wallet server response: the result code ("0" is success) and its message.
 * The responses add their own "data" payload on top.
 */
public class NetworkResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    private String mCode;

    @SerializedName("msg")
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "NetworkResult{" + "mCode='" + mCode + '\'' + ", mMessage='" + mMessage + '\'' + '}';
    }
}
