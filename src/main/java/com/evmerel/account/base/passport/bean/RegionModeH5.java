package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The region the region page picked: 200 on success, with the region code and name or the phone
 * code.
 */
public class RegionModeH5 {

    @SerializedName("code")
    private int mCode;

    @SerializedName("regionCode")
    private String mRegionCode;

    @SerializedName("regionName")
    private String mRegionName;

    @SerializedName("regionPhoneCode")
    private String mRegionPhoneCode;

    public int getCode() {
        return mCode;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public String getRegionPhoneCode() {
        return mRegionPhoneCode == null ? "" : mRegionPhoneCode;
    }
}
