/*
 * Adds a SelfLoanBgParamData, read from the JSON key "data", to the NetworkResult fields and makes
 * the wrapper Parcelable. The Parcel carries the nested data object, which in turn writes its own
 * three strings.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SelfLoanBgParamResponse extends NetworkResult implements Parcelable {

    @SerializedName("data")
    SelfLoanBgParamData mSelfLoanBgParamData;

    public SelfLoanBgParamData getSelfLoanBgParamData() {
        return mSelfLoanBgParamData;
    }

    public void setSelfLoanBgParamData(SelfLoanBgParamData paramData) {
        this.mSelfLoanBgParamData = paramData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its fields, so the reader can
        // locate SelfLoanBgParamData's CREATOR.
        dest.writeParcelable(this.mSelfLoanBgParamData, flags);
    }

    public SelfLoanBgParamResponse() {
    }

    protected SelfLoanBgParamResponse(Parcel in) {
        // The class loader of SelfLoanBgParamData is passed so that class can be resolved when the
        // Parcel is read back. A null written above reads back as null.
        this.mSelfLoanBgParamData = in.readParcelable(SelfLoanBgParamData.class.getClassLoader());
    }

    public static final Creator<SelfLoanBgParamResponse> CREATOR = new Creator<SelfLoanBgParamResponse>() {
        @Override
        public SelfLoanBgParamResponse createFromParcel(Parcel source) {
            return new SelfLoanBgParamResponse(source);
        }

        @Override
        public SelfLoanBgParamResponse[] newArray(int size) {
            return new SelfLoanBgParamResponse[size];
        }
    };

    @Override
    public String toString() {
        return "SelfLoanBgParamResponse{" +
                "mSelfLoanBgParamData=" + mSelfLoanBgParamData +
                '}';
    }
}
