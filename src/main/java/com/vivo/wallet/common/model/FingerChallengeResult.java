/*
 * Response model for a challenge request. The NetworkResult fields come from the base class, and
 * the "data" object maps to the inner Data, which carries the challenge as a long plus a token and
 * an expiry string.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 挑战值获取接口返回数据模型
 */

public class FingerChallengeResult extends NetworkResult implements Serializable {

    @SerializedName("data")
    private Data mData;

    public void setData(Data data) {
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    /**
     * Data is an inner, non-static class, so each instance built in Java code is tied to an
     * enclosing result object.
     */
    public class Data implements Serializable {

        @SerializedName("expireTime")
        private String mExpireTime;

        @SerializedName("challenge")
        private long mParamChallenge;

        @SerializedName("token")
        private String mParamToken;

        public void setExpireTime(String expireTime) {
            mExpireTime = expireTime;
        }

        public String getExpireTime() {
            return mExpireTime;
        }

        public void setParamChallenge(long paramChallenge) {
            mParamChallenge = paramChallenge;
        }

        public long getParamChallenge() {
            return mParamChallenge;
        }

        public void setParamToken(String paramToken) {
            mParamToken = paramToken;
        }

        public String getParamToken() {
            return mParamToken;
        }
    }
}
