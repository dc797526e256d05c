/*
 * Gson model of a network result whose "data" object carries one text field, surplusTimes;
 * toString prints only that nested data, not the fields inherited from NetworkResult.
 */
package com.vivo.wallet.pay.bean.response;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;

public class SmsCodeResponse extends NetworkResult {
    /**
     * Non-static holder for the "data" JSON object; Gson fills mSurplusTimes from the
     * "surplusTimes" key and keeps it as a string, not a number.
     */
    public class Data {

        @SerializedName("surplusTimes")
        private String mSurplusTimes;

        public String getSurplusTimes() {
            return mSurplusTimes;
        }

        public void setSurplusTimes(String mSurplusTimes) {
            this.mSurplusTimes = mSurplusTimes;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "mSurplusTimes='" + mSurplusTimes + '\'' +
                    '}';
        }
    }

    /**
     * Stays null when the response has no "data" key, so callers of getData must check before
     * reading surplusTimes.
     */
    @SerializedName("data")
    private Data mData;

    @Override
    public String toString() {
        return "SmsCodeResponse{" +
                "mData=" + mData +
                '}';
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data mData) {
        this.mData = mData;
    }
}
