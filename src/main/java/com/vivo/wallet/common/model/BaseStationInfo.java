/*
 * Cell base station identity: MCC, MNC, LAC and CID numbers, kept as strings with Gson keys, set
 * together in the constructor and changed through the setters.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 基站信息
 */
public class BaseStationInfo {

    @SerializedName("mccNumber")
    private String mMccNumber;

    @SerializedName("mncNumber")
    private String mMncNumber;

    @SerializedName("lacNumber")
    private String mLacNumber;

    @SerializedName("cidNumber")
    private String mCidNumber;

    /**
     * Takes all four values at once; no value is checked, so any of them can be null.
     */
    public BaseStationInfo(String mccNumber, String mncNumber, String lacNumber, String cidNumber) {
        mMccNumber = mccNumber;
        mMncNumber = mncNumber;
        mLacNumber = lacNumber;
        mCidNumber = cidNumber;
    }

    public String getMncNumber() {
        return mMncNumber;
    }

    /**
     * The setter is named setmMncNumber, unlike the others, and callers must use that exact name.
     */
    public void setmMncNumber(String mncNumber) {
        this.mMncNumber = mncNumber;
    }

    public String getLacNumber() {
        return mLacNumber;
    }

    public void setLacNumber(String lacNumber) {
        this.mLacNumber = lacNumber;
    }

    public String getCidNumber() {
        return mCidNumber;
    }

    public void setCidNumber(String cidNumber) {
        this.mCidNumber = cidNumber;
    }

    public String getMccNumber() {
        return mMccNumber;
    }

    public void setMccNumber(String mccNumber) {
        this.mMccNumber = mccNumber;
    }

    /**
     * Prints the four values as plain comma-separated name=value text with no braces.
     */
    @Override
    public String toString() {
        return "mMccNumber=" + mMccNumber +
                ", mMncNumber=" + mMncNumber +
                ", mLacNumber=" + mLacNumber +
                ", mCidNumber=" + mCidNumber;
    }
}
