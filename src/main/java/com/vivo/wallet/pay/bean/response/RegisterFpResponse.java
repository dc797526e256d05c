/*
 * Network result for registering fingerprint payment, with a RegisterFpData read from "data". Like
 * the other responses here it parcels only mData, via writeParcelable and readParcelable with
 * RegisterFpData's class loader, and writeToParcel writes nothing inherited from NetworkResult.
 */
package com.vivo.wallet.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;
import com.vivo.wallet.pay.bean.RegisterFpData;

/**
 * 注册指纹支付的响应
 *
 */
public class RegisterFpResponse extends NetworkResult implements Parcelable{
    @SerializedName("data")
    private RegisterFpData mData;

    @Override
    public String toString() {
        return "RegisterFpResponse{" +
                "mData=" + mData +
                '}';
    }

    public RegisterFpData getData() {
        return mData;
    }

    public void setData(RegisterFpData data) {
        mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on so the nested object is written under the same
        // conditions as this one; describeContents returns 0, so no file descriptors are declared.
        dest.writeParcelable(this.mData, flags);
    }

    public RegisterFpResponse() {
    }

    protected RegisterFpResponse(Parcel in) {
        this.mData = in.readParcelable(RegisterFpData.class.getClassLoader());
    }

    public static final Parcelable.Creator<RegisterFpResponse> CREATOR = new Parcelable.Creator<RegisterFpResponse>() {
        @Override
        public RegisterFpResponse createFromParcel(Parcel source) {
            return new RegisterFpResponse(source);
        }

        @Override
        public RegisterFpResponse[] newArray(int size) {
            return new RegisterFpResponse[size];
        }
    };
}
