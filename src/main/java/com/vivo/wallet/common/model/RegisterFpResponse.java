/*
 * Response model for fingerprint registration, holding a RegisterFpData under "data". It is
 * Parcelable by writing and reading only that nested object.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 指纹信息注册返回结果
 */

public class RegisterFpResponse extends NetworkResult implements Parcelable {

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
        // writeParcelable records the nested object's class name and then lets that object write
        // its own fields, so the reader can find its CREATOR.
        dest.writeParcelable(this.mData, flags);
    }

    public RegisterFpResponse() {
    }

    protected RegisterFpResponse(Parcel in) {
        // Must use RegisterFpData's class loader, because a loader that cannot see that class
        // could not rebuild the nested object.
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
