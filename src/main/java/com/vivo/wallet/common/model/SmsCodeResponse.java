/*
 * Adds to NetworkResult one nested object under "data". Its only field, read from "surplusTimes",
 * is kept as a String, so a count must be parsed before use. Unlike the loan responses, this class
 * is not Parcelable.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

public class SmsCodeResponse extends NetworkResult {


    /**
     * Data is an inner, non-static class, so each instance is tied to an enclosing
     * SmsCodeResponse.
     */
    public class Data {

        /**
         * 剩余可用次数
         */
        @SerializedName("surplusTimes")
        private String mSurplusTimes;

        public String getSurplusTimes() {
            return mSurplusTimes;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "mSurplusTimes='" + mSurplusTimes + '\'' +
                    '}';
        }

        public void setSurplusTimes(String mSurplusTimes) {
            this.mSurplusTimes = mSurplusTimes;
        }
    }

    /**
     * This field is null when the JSON has no "data" object.
     */
    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        this.mData = data;
    }

    @Override
    public String toString() {
        return "SmsCodeResponse{" +
                "mData=" + mData +
                '}';
    }
}
