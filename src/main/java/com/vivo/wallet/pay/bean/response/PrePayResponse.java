/*
 * Network result holding a PrePayData under "data", parcelled the same way as the sibling response
 * types: one writeParcelable of mData, read back with PrePayData's class loader. Nothing from
 * NetworkResult is written by writeToParcel.
 */
package com.vivo.wallet.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;
import com.vivo.wallet.pay.bean.PrePayData;

public class PrePayResponse extends NetworkResult implements Parcelable {

    /**
     * Fixed id for Java serialization, so it is not derived from the class layout; it plays no
     * part in the Parcel round trip below.
     */
    private static final long serialVersionUID = 1989497410049849932L;

    @SerializedName("data")
    private PrePayData mData;

    @Override
    public String toString() {
        return "PrePayResponse{" +
                "mData=" + mData +
                '}';
    }

    public PrePayData getData() {
        return mData;
    }

    public void setData(PrePayData data) {
        mData = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mData, flags);
    }

    public PrePayResponse() {
    }

    protected PrePayResponse(Parcel in) {
        this.mData = in.readParcelable(PrePayData.class.getClassLoader());
    }

    public static final Parcelable.Creator<PrePayResponse> CREATOR = new Parcelable.Creator<PrePayResponse>() {
        @Override
        public PrePayResponse createFromParcel(Parcel source) {
            return new PrePayResponse(source);
        }

        @Override
        public PrePayResponse[] newArray(int size) {
            return new PrePayResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
