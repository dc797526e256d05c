/*
 * Network result whose "data" object wraps a "bannerList" array; getmData returns null when data
 * is absent, otherwise the list itself, which may also be null.
 */
package com.vivo.wallet.common.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonBannerResult extends NetworkResult implements Comparable<CommonBannerResult>{

    @SerializedName("data")
    private Bannerlist mData;

    public List<CommonBannerInfo> getmData(){
        if(mData == null){
            return null;
        }
        return mData.getmDataInfo();
    }

    @Override
    public int compareTo(@NonNull CommonBannerResult o) {
        // Every pair compares as equal, so a stable sort leaves results in their input order.
        return 0;
    }

    public class Bannerlist{
        @SerializedName("bannerList")
        private List<CommonBannerInfo> mDataInfo;

        public List<CommonBannerInfo> getmDataInfo() {
            return mDataInfo;
        }
    }
}
