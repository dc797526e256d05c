/*
 * Response model whose mData field Gson fills from the JSON key "data". The object can be sent
 * through a Parcel, but the Parcel code here writes and reads only mData. Nothing in this class
 * writes the fields inherited from NetworkResult.
 */
package com.vivo.wallet.common.webjs.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;

public class HttpResponse extends NetworkResult implements Parcelable {
    @Override
    public String toString() {
        // Shows only mData, in single quotes.
        return "HttpResponse{" +
                "mData='" + mData + '\'' +
                '}';
    }

    @SerializedName("data")
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor: it reads back one string in the same position.
        dest.writeString(this.mData);
    }

    public HttpResponse() {
    }

    protected HttpResponse(Parcel in) {
        this.mData = in.readString();
    }

    /**
     * The Parcelable mechanism looks up CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<HttpResponse> CREATOR = new Parcelable.Creator<HttpResponse>() {
        @Override
        public HttpResponse createFromParcel(Parcel source) {
            return new HttpResponse(source);
        }

        @Override
        public HttpResponse[] newArray(int size) {
            return new HttpResponse[size];
        }
    };
}
