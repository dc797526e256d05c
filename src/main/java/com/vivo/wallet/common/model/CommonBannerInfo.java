/*
 * Describes one banner decoded from JSON, with id, name, picture URL, target URL, display position
 * and skip type. Banners sort by display position, while equality and hashing use name, picture
 * URL, target URL, position and skip type but not the banner id, so two banners differing only in
 * id count as equal.
 */
package com.vivo.wallet.common.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class CommonBannerInfo implements Comparable<CommonBannerInfo>{
    @SerializedName("bannerId")
    private String mBannerId;
    @SerializedName("bannerName")
    private String mBannerName;
    @SerializedName("picUrl")
    private String mPicUrl;
    @SerializedName("skipUrl")
    private String mSkipUrl;
    @SerializedName("displaySequence")
    private int mDisplaySequence = 0;

    @SerializedName("skipType")
    private int mSkipType = 0;

    /**
     * Named skip type values; the default of 0 matches neither.
     */
    public static final int SKIP_TYPE_WEBVIEW = 1;
    public static final int SKIP_TYPE_DEEPLINK = 2;

    public String getBannerId() {
        return mBannerId;
    }

    public void setmBannerId(String bannerId) {
        mBannerId = bannerId;
    }

    public String getBannerName() {
        return mBannerName;
    }

    public void setBannerName(String bannerName) {
        mBannerName = bannerName;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getSkipUrl() {
        return mSkipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        mSkipUrl = skipUrl;
    }

    public int getDisplaySequence() {
        return mDisplaySequence;
    }

    public void setDisplaySequence(int displaySequence) {
        mDisplaySequence = displaySequence;
    }

    public int getSkipType() {
        return mSkipType;
    }

    public void setSkipType(int skipType) {
        mSkipType = skipType;
    }

    @Override
    public int compareTo(@NonNull CommonBannerInfo o) {
        // Subtracts positions for ascending order: sequences 1 and 3 give -2, so the first banner
        // sorts ahead; equal positions give 0.
        return this.mDisplaySequence - o.getDisplaySequence();
    }

    @Override
    public String toString() {
        return "bannerName:" + mBannerName + "picUrl:" + mPicUrl +
                "skipUrl:" + mSkipUrl + "displaySequence:" + mDisplaySequence + "mSkipType" + mSkipType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommonBannerInfo that = (CommonBannerInfo) o;
        // Objects.equals treats two null strings as equal and a null against a non-null as
        // different, so missing URLs do not throw.
        return mDisplaySequence == that.mDisplaySequence && mSkipType == that.mSkipType && Objects.equals(mBannerName, that.mBannerName) && Objects.equals(mPicUrl, that.mPicUrl) && Objects.equals(mSkipUrl, that.mSkipUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so banners that are equal always share a
        // hash code.
        return Objects.hash(mBannerName, mPicUrl, mSkipUrl, mDisplaySequence, mSkipType);
    }

}
