/*
 * Gson target for a security apk check reply, exposing its four fields through getters only;
 * isMatch is kept as a String.
 */
package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

public class SecurityApkResult {

    @SerializedName("md5")
    private String md5;
    @SerializedName("icon")
    private String icon;
    /**
     * The JSON key downloadURL maps to the field downloadUrl.
     */
    @SerializedName("downloadURL")
    private String downloadUrl;
    @SerializedName("isMatch")
    private String isMatch;

    public String getMd5() {
        return md5;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIsMatch() {
        return isMatch;
    }

    /**
     * Labels use m-prefixed names, with each value in single quotes.
     */
    @Override
    public String toString() {
        return "SecurityApkResult{" +
                "mMd5='" + md5 + '\'' +
                ", mIcon='" + icon + '\'' +
                ", mDownloadURL='" + downloadUrl + '\'' +
                ", mIsMatch='" + isMatch + '\'' +
                '}';
    }
}
