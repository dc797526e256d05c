/*
 * Response model for the protocol template query, holding a ProtocolData under "data". It travels
 * through Parcels by writing just that nested object.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 查询协议模板地址返回结果
 */

public class ProtocolResponse extends NetworkResult implements Parcelable {

    @SerializedName("data")
    private ProtocolData mData;

    @Override
    public String toString() {
        return "ProtocolResponse{" +
                "mData=" + mData +
                '}';
    }

    public ProtocolData getData() {
        return mData;
    }

    public void setData(ProtocolData data) {
        mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only mData goes into the Parcel. Fields inherited from NetworkResult are neither written
        // here nor read in the Parcel constructor.
        dest.writeParcelable(this.mData, flags);
    }

    public ProtocolResponse() {
    }

    protected ProtocolResponse(Parcel in) {
        // Passes ProtocolData's class loader so the nested Parcelable can be found. If null was
        // written for it, null comes back.
        this.mData = in.readParcelable(ProtocolData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProtocolResponse> CREATOR = new Parcelable.Creator<ProtocolResponse>() {
        @Override
        public ProtocolResponse createFromParcel(Parcel source) {
            return new ProtocolResponse(source);
        }

        @Override
        public ProtocolResponse[] newArray(int size) {
            return new ProtocolResponse[size];
        }
    };
}
