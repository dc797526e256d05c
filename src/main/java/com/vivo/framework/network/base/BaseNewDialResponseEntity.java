package com.vivo.framework.network.base;

import com.google.gson.annotations.SerializedName;

/**
 * Answer envelope of the dial store server: a code (0 means success), a message and the data.
 */
public class BaseNewDialResponseEntity<T> {
    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "BaseNewDialResponseEntity{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
