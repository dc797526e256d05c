/*
 * Response model for a pay-password check, where "data" carries a verify token and the remaining
 * attempt count. Both the outer class and Data fix their own serialVersionUID, so adding or
 * removing fields does not by itself change the serialized version check.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 密码校验结果
 */

public class PasswordVerifyResult extends NetworkResult {

    private static final long serialVersionUID = 6088917073109700801L;

    @SerializedName("data")
    private Data mData;

    public void setData(Data data) {
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    public class Data implements Serializable {

        private static final long serialVersionUID = -8034925224967072622L;

        @SerializedName("verifyToken")
        private String mVerifyToken;

        /**
         * A primitive int, so it reads 0 when "surplusTimes" is absent, the same as no attempts
         * left.
         */
        @SerializedName("surplusTimes")
        private int mSurplusTimes;

        public String getVerifyToken() {
            return mVerifyToken;
        }

        public void setVerifyToken(String verifyToken) {
            mVerifyToken = verifyToken;
        }

        public int getSurplusTimes() {
            return mSurplusTimes;
        }

        public void setSurplusTimes(int surplusTimes) {
            mSurplusTimes = surplusTimes;
        }
    }
}
