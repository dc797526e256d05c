/*
 * Wraps the server reply for the check that skips typing an SMS code; its data holds one count,
 * surplusTimes, which Gson reads into an int.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 免输入短信实体类
 */
public class VerifyUserSmsCodeResult extends NetworkResult {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public class Data {


        /**
         * A JSON reply without surplusTimes leaves this count at 0.
         */
        @SerializedName("surplusTimes")
        private int mSurplusTimes;

        public int getSurplusTimes() {
            return mSurplusTimes;
        }

        public void setSurplusTimes(int surplusTimes) {
            mSurplusTimes = surplusTimes;
        }
    }
}
