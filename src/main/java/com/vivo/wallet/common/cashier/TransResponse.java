/*
 * Carries a TransData under the JSON key "data" on top of NetworkResult, and can be passed through
 * a Parcel.
 */
package com.vivo.wallet.common.cashier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;

public class TransResponse extends NetworkResult implements Parcelable {

    @SerializedName("data")
    private TransData mData;

    @Override
    public String toString() {
        return "TransResponse{" +
                "mData=" + mData +
                '}';
    }

    public TransData getData() {
        return mData;
    }

    public void setData(TransData data) {
        mData = data;
    }

    public TransResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only mData is written; fields inherited from NetworkResult are not written, and the
        // Parcel constructor does not read them.
        dest.writeParcelable(this.mData, flags);
    }

    protected TransResponse(Parcel in) {
        // Must mirror the single writeParcelable above; TransData's class loader is given so the
        // nested object can be rebuilt.
        this.mData = in.readParcelable(TransData.class.getClassLoader());
    }

    public static final Creator<TransResponse> CREATOR = new Creator<TransResponse>() {
        @Override
        public TransResponse createFromParcel(Parcel source) {
            return new TransResponse(source);
        }

        @Override
        public TransResponse[] newArray(int size) {
            return new TransResponse[size];
        }
    };
}
