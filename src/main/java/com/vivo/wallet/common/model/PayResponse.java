/*
 * Response model for a payment transaction whose "data" is a TransResult. It can be passed through
 * Parcels, where only that data object is written and read back.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 支付交易返回结果
 */

public class PayResponse extends NetworkResult implements Parcelable {

    @SerializedName("data")
    private TransResult mData;

    @Override
    public String toString() {
        return "PayResponse{" +
                "mData=" + mData +
                '}';
    }

    public TransResult getData() {
        return mData;
    }

    public void setData(TransResult data) {
        mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object as a Parcelable, and the Parcel constructor reads it back with
        // TransResult's class loader. If more fields are added, the write order and the read order
        // must stay the same.
        dest.writeParcelable(this.mData, flags);
    }

    public PayResponse() {
    }

    protected PayResponse(Parcel in) {
        this.mData = in.readParcelable(TransResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayResponse> CREATOR = new Parcelable.Creator<PayResponse>() {
        @Override
        public PayResponse createFromParcel(Parcel source) {
            return new PayResponse(source);
        }

        @Override
        public PayResponse[] newArray(int size) {
            return new PayResponse[size];
        }
    };
}
