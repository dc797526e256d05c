/*
 * Response model for setting the pay password; "data" returns only a password token.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设置支付密码返回结果
 */

public class PayPasswordSetResult extends NetworkResult {

    private static final long serialVersionUID = -2993264174302679516L;

    @SerializedName("data")
    private Data mData;

    public void setData(Data data) {
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    /**
     * Declared Serializable with its own serialVersionUID, so a result that holds it can be
     * serialized together with its data. The fixed ID keeps the version check stable across field
     * changes.
     */
    public class Data implements Serializable {

        private static final long serialVersionUID = -9157603245931232719L;

        @SerializedName("passwordToken")
        private String mPasswordToken;

        public String getPasswordToken() {
            return mPasswordToken;
        }

        public void setPasswordToken(String passwordToken) {
            mPasswordToken = passwordToken;
        }
    }
}
