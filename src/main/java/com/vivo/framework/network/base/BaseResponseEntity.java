/*
 * Generic response envelope that Gson fills from the JSON keys code, msg and data. isSuccess is
 * true only for code 0; a response without a code field keeps the int default of 0 and so also
 * counts as a success.
 */
package com.vivo.framework.network.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponseEntity<T> {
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
        // The server answers code 0 on success.
        return getCode() == 0;
    }

    @Override
    public String toString() {
        return "BaseResponseEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
