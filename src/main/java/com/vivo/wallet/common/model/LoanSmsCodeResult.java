/*
 * Response model for an SMS code send request, wrapping a "data" object that returns a card token
 * and a count of remaining attempts under "surplusTimes".
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 发送短信验证码返回类
 */

public class LoanSmsCodeResult extends NetworkResult {

    @SerializedName("data")
    private Data mData;

    public void setData(Data data) {
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    public class Data {

        @SerializedName("cardToken")
        private String mCardToken;

        /**
         * A primitive int, so it reads 0 when the JSON omits "surplusTimes", the same as a real
         * count of zero.
         */
        @SerializedName("surplusTimes")
        private int mSurplusTimes;

        public void setCardToken(String cardToken) {
            mCardToken = cardToken;
        }

        public String getCardToken() {
            return mCardToken;
        }

        public void setSurplusTimes(int surplusTimes) {
            mSurplusTimes = surplusTimes;
        }

        public int getSurplusTimes() {
            return mSurplusTimes;
        }
    }
}
