/*
 * Carries the server's reply to an SMS code check, adding a data object on top of NetworkResult.
 * Gson fills mData from the "data" key, and toString prints only that object by delegating to
 * Data.toString.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 校验短信验证码
 */
public class VerifySmsCodeResponse extends NetworkResult {

    @SerializedName("data")
    private Data mData;

    @Override
    public String toString() {
        // Prints mData=null when no data was set, because concatenating a null reference yields
        // the word null.
        return "VerifySmsCodeResponse{" +
                "mData=" + mData +
                "}";
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * Data is an inner class, not a static one, so code outside the response must create it as
     * response.new Data(). The smsDesc key is stored in mDesc and read through getDesc, and all
     * four values are kept as strings.
     */
    public class Data {
        @SerializedName("result")
        private String mResult;
        @SerializedName("smsCount")
        private String mSmsCount;
        @SerializedName("smsDesc")
        private String mDesc;
        @SerializedName("bindCardToken")
        private String mBindCardToken;

        @Override
        public String toString() {
            return "Data{" +
                    "mResult='" + mResult + '\'' +
                    ", mSmsCount='" + mSmsCount + '\'' +
                    ", mDesc='" + mDesc + '\'' +
                    ", mBindCardToken='" + mBindCardToken + '\'' +
                    '}';
        }

        public String getResult() {
            return mResult;
        }

        public void setResult(String result) {
            mResult = result;
        }

        public String getSmsCount() {
            return mSmsCount;
        }

        public void setSmsCount(String smsCount) {
            mSmsCount = smsCount;
        }

        public String getDesc() {
            return mDesc;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        public String getBindCardToken() {
            return mBindCardToken;
        }

        public void setBindCardToken(String bindCardToken) {
            mBindCardToken = bindCardToken;
        }
    }
}
