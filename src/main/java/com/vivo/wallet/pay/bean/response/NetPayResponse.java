/*
 * Network result wrapping a single NetPayData read by Gson from the "data" key. As a Parcelable it
 * writes only that nested object, so its own parcel format is just NetPayData's field order, and
 * nothing inherited from NetworkResult is carried by writeToParcel.
 */
package com.vivo.wallet.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;

public class NetPayResponse extends NetworkResult implements Parcelable {
    @SerializedName("data")
    private NetPayData mData;

    @Override
    public String toString() {
        return "NetPayResponse{" +
                "mData=" + mData +
                '}';
    }

    public NetPayData getData() {
        return mData;
    }

    public void setData(NetPayData data) {
        mData = data;
    }

    public NetPayResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mData, flags);
    }

    protected NetPayResponse(Parcel in) {
        // A null mData round-trips as null; the loader of NetPayData lets the parcel resolve that
        // class.
        this.mData = in.readParcelable(NetPayData.class.getClassLoader());
    }

    public static final Parcelable.Creator<NetPayResponse> CREATOR = new Parcelable.Creator<NetPayResponse>() {
        @Override
        public NetPayResponse createFromParcel(Parcel source) {
            return new NetPayResponse(source);
        }

        @Override
        public NetPayResponse[] newArray(int size) {
            return new NetPayResponse[size];
        }
    };
}
