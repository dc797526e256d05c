/*
 * Models one area entry holding just a code and a name, read from "areaCode" and "areaName", the
 * same keys ProvinceData uses.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegionData implements Serializable {

    private static final long serialVersionUID = 2389727835675010104L;

    @SerializedName("areaCode")
    private String mRegionCode;
    @SerializedName("areaName")
    private String mRegionName;

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionName(String mRegionName) {
        this.mRegionName = mRegionName;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }
}
