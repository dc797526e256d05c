/*
 * Network result that keeps its "data" JSON value as a plain string, which toString prints as its
 * only field.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

public class CommonResponse extends NetworkResult{

    @SerializedName("data")
    private String mData;

    @Override public String toString() {
        return "CommonResponse{" + "mData='" + mData + '\'' + '}';
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
