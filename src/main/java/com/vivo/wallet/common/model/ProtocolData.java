/*
 * Wraps the list of protocol templates returned by the query and moves it across Parcels. Each
 * list element is a ProtocolInfo, which is itself Parcelable.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询协议模板地址返回结果
 */

public class ProtocolData implements Parcelable {

    @SerializedName("templateList")
    private List<ProtocolInfo> mTeplateList;

    @Override
    public String toString() {
        return "ProtocolData{" +
                "mTeplateList=" + mTeplateList +
                '}';
    }

    public List<ProtocolInfo> getTeplateList() {
        return mTeplateList;
    }

    public void setTeplateList(List<ProtocolInfo> teplateList) {
        mTeplateList = teplateList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element with a type tag, so the reader must supply ProtocolInfo's
        // class loader, as the Parcel constructor does.
        dest.writeList(this.mTeplateList);
    }

    public ProtocolData() {
    }

    protected ProtocolData(Parcel in) {
        // The list is created before readList fills it, so after unparcelling the field is never
        // null. An instance parsed from JSON can still hold null here.
        this.mTeplateList = new ArrayList<>();
        in.readList(this.mTeplateList, ProtocolInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProtocolData> CREATOR = new Parcelable.Creator<ProtocolData>() {
        @Override
        public ProtocolData createFromParcel(Parcel source) {
            return new ProtocolData(source);
        }

        @Override
        public ProtocolData[] newArray(int size) {
            return new ProtocolData[size];
        }
    };
}
