/*
 * Three fixed pairs of password-type and fingerprint-type codes, each sent as the authType when
 * the wallet is opened.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * s开通钱包组鉴传给后台的authType数据
 */
public enum AuthType {
    /**
     * The code strings are passed through as they are; each constant pairs a password code with a
     * fingerprint code.
     */
    AUTH_TYPE_A("1", "2"),
    AUTH_TYPE_B("5", "10"),
    AUTH_TYPE_C("0", "1");

    //authType里面的密码类型和指纹类型
    @SerializedName("mPwdType")
    private String mPwdType;
    @SerializedName("mFpType")
    private String mFpType;

    AuthType(String pwdType, String fpType) {
        mPwdType = pwdType;
        mFpType = fpType;
    }

    public String getPwdType() {
        return mPwdType;
    }

    /**
     * The setters change a shared enum constant, so a new value is seen by every user of that
     * constant for the rest of the process.
     */
    public void setPwdType(String pwdType) {
        mPwdType = pwdType;
    }

    public String getFpType() {
        return mFpType;
    }

    public void setFpType(String fpType) {
        mFpType = fpType;
    }
}
