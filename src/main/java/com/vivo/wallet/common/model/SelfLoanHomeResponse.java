/*
 * Adds a SelfLoanHomeData, read from the JSON key "data", to the NetworkResult fields. The pair is
 * made Parcelable by writing the nested object as a single Parcelable.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SelfLoanHomeResponse extends NetworkResult implements Parcelable {

    @SerializedName("data")
    private SelfLoanHomeData mData;

    public SelfLoanHomeData getData() {
        return mData;
    }

    public void setData(SelfLoanHomeData mData) {
        this.mData = mData;
    }

    public SelfLoanHomeResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name ahead of its fourteen strings,
        // which lets readParcelable in the constructor find its CREATOR.
        dest.writeParcelable(this.mData, flags);
    }

    protected SelfLoanHomeResponse(Parcel in) {
        // Uses SelfLoanHomeData's class loader to resolve the class named in the Parcel. A null
        // written by writeToParcel reads back as null.
        this.mData = in.readParcelable(SelfLoanHomeData.class.getClassLoader());
    }

    public static final Creator<SelfLoanHomeResponse> CREATOR = new Creator<SelfLoanHomeResponse>() {
        @Override
        public SelfLoanHomeResponse createFromParcel(Parcel source) {
            return new SelfLoanHomeResponse(source);
        }

        @Override
        public SelfLoanHomeResponse[] newArray(int size) {
            return new SelfLoanHomeResponse[size];
        }
    };

    @Override
    public String toString() {
        return "SelfLoanHomeResponse{" +
                "mData=" + mData +
                '}';
    }
}
