/*
 * Response model for the fingerprint payment status query; its "data" object holds one flag,
 * "isOpen".
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 查询指纹支付开通状态结果类
 */

public class OpenFingerPayResult extends NetworkResult {

    @SerializedName("data")
    private Data mData;

    public void setData(Data data) {
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    public class Data {

        /**
         * A primitive boolean, so a missing "isOpen" key reads as false.
         */
        @SerializedName("isOpen")
        private boolean mIsOpen;

        public void setIsOpen(boolean isOpen) {
            mIsOpen = isOpen;
        }

        public boolean isOpen() {
            return mIsOpen;
        }
    }
}
