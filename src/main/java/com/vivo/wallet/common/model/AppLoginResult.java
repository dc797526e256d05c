/*
 * Gson result entity extending NetworkResult whose "data" object carries the member number and
 * wallet token returned after login.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * login result entity
 */
public class AppLoginResult extends NetworkResult {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * Payload of the "data" key. getData returns null when the response has no such key, because
     * Gson leaves absent fields unset.
     */
    public class Data {
        @SerializedName("memberNo")
        private String mMemberNo;
        @SerializedName("walletToken")
        private String mWalletToken;

        public String getMemberNo() {
            return mMemberNo;
        }

        public void setMemberNo(String memberNo) {
            mMemberNo = memberNo;
        }

        public String getWalletToken() {
            return mWalletToken;
        }

        public void setWalletToken(String walletToken) {
            mWalletToken = walletToken;
        }
    }
}
