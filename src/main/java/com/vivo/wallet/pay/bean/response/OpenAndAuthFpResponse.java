/*
 * Network result for enabling and authorising fingerprint payment, carrying an OpenAndAuthFpData
 * under the JSON key "data". The Parcelable path writes and reads only that object, through
 * writeParcelable and through readParcelable with OpenAndAuthFpData's class loader; fields from
 * NetworkResult are not written here.
 */
package com.vivo.wallet.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;
import com.vivo.wallet.pay.bean.OpenAndAuthFpData;

/**
 * 开启并授权指纹支付
 *
 */
public class OpenAndAuthFpResponse extends NetworkResult implements Parcelable {
    @SerializedName("data")
    private OpenAndAuthFpData mData;

    @Override
    public String toString() {
        return "OpenAndAuthFpResponse{" +
                "mData=" + mData +
                '}';
    }

    public OpenAndAuthFpData getData() {
        return mData;
    }

    public void setData(OpenAndAuthFpData data) {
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

    public OpenAndAuthFpResponse() {
    }

    protected OpenAndAuthFpResponse(Parcel in) {
        this.mData = in.readParcelable(OpenAndAuthFpData.class.getClassLoader());
    }

    /**
     * Android finds this through its name CREATOR to rebuild the object; createFromParcel
     * delegates to the protected constructor, which has to read exactly what writeToParcel wrote,
     * here one Parcelable.
     */
    public static final Parcelable.Creator<OpenAndAuthFpResponse> CREATOR = new Parcelable.Creator<OpenAndAuthFpResponse>() {
        @Override
        public OpenAndAuthFpResponse createFromParcel(Parcel source) {
            return new OpenAndAuthFpResponse(source);
        }

        @Override
        public OpenAndAuthFpResponse[] newArray(int size) {
            return new OpenAndAuthFpResponse[size];
        }
    };
}
