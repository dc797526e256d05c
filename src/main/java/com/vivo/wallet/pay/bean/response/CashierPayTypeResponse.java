/*
 * Network result whose "data" key Gson maps to a CashierPayTypeData, and which can be passed
 * between Android components as a Parcelable. The parcel carries only mData, written with
 * writeParcelable and read back with the class loader of CashierPayTypeData; nothing inherited
 * from NetworkResult is written by writeToParcel here or restored by the Parcel constructor.
 */
package com.vivo.wallet.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;
import com.vivo.wallet.pay.bean.CashierPayTypeData;

public class CashierPayTypeResponse extends NetworkResult implements Parcelable {
    @SerializedName("data")
    private CashierPayTypeData mData;

    @Override
    public String toString() {
        return "CashierPayTypeResponse{" +
                "mData=" + mData +
                '}';
    }

    public CashierPayTypeData getData() {
        return mData;
    }

    public void setData(CashierPayTypeData data) {
        mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mData, flags);
    }

    public CashierPayTypeResponse() {
    }

    protected CashierPayTypeResponse(Parcel in) {
        // The loader of CashierPayTypeData lets the parcel resolve that class; a null mData
        // written above reads back as null.
        this.mData = in.readParcelable(CashierPayTypeData.class.getClassLoader());
    }

    public static final Parcelable.Creator<CashierPayTypeResponse> CREATOR = new Parcelable.Creator<CashierPayTypeResponse>() {
        @Override
        public CashierPayTypeResponse createFromParcel(Parcel source) {
            return new CashierPayTypeResponse(source);
        }

        @Override
        public CashierPayTypeResponse[] newArray(int size) {
            return new CashierPayTypeResponse[size];
        }
    };
}
