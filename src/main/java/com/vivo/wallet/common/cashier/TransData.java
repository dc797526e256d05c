/*
 * Holds the data part of a transaction response: the remaining and retry counts, the pay result
 * and its error message, all kept as strings. Gson fills the fields by the keys given in
 * @SerializedName, and the Parcelable code lets the object be written to a Parcel and rebuilt from
 * it.
 */
package com.vivo.wallet.common.cashier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TransData implements Parcelable {

    /**
     * The field names can change freely but the JSON keys cannot; with a changed key Gson leaves
     * the field null after parsing.
     */
    @SerializedName("surplusTimes")
    private String mSurplusTimes; // 剩余次数

    @SerializedName("retryTimes")
    private String mRetryTimes; // 重试次数

    @SerializedName("payResult")
    private String mPayResult;
    @SerializedName("payErrorMsg")
    private String mPayErrorMsg;

    public String getSurplusTimes() {
        return mSurplusTimes;
    }

    public void setSurplusTimes(String surplusTimes) {
        mSurplusTimes = surplusTimes;
    }

    public String getRetryTimes() {
        return mRetryTimes;
    }

    public void setRetryTimes(String retryTimes) {
        mRetryTimes = retryTimes;
    }

    public String getPayResult() {
        return mPayResult;
    }

    public void setPayResult(String payResult) {
        mPayResult = payResult;
    }

    public String getPayErrorMsg() {
        return mPayErrorMsg;
    }

    public void setPayErrorMsg(String payErrorMsg) {
        mPayErrorMsg = payErrorMsg;
    }

    @Override
    public String toString() {
        return "TransData{" +
                "mSurplusTimes='" + mSurplusTimes + '\'' +
                ", mRetryTimes='" + mRetryTimes + '\'' +
                ", mPayResult='" + mPayResult + '\'' +
                ", mPayErrorMsg='" + mPayErrorMsg + '\'' +
                '}';
    }

    public TransData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the four strings in a fixed order that the Parcel constructor reads back in the
        // same order; a new field must go at the same position in both, or values shift into the
        // wrong fields.
        dest.writeString(this.mSurplusTimes);
        dest.writeString(this.mRetryTimes);
        dest.writeString(this.mPayResult);
        dest.writeString(this.mPayErrorMsg);
    }

    protected TransData(Parcel in) {
        this.mSurplusTimes = in.readString();
        this.mRetryTimes = in.readString();
        this.mPayResult = in.readString();
        this.mPayErrorMsg = in.readString();
    }

    /**
     * Used by the Parcelable framework to rebuild instances through the protected constructor.
     */
    public static final Creator<TransData> CREATOR = new Creator<TransData>() {
        @Override
        public TransData createFromParcel(Parcel source) {
            return new TransData(source);
        }

        @Override
        public TransData[] newArray(int size) {
            return new TransData[size];
        }
    };
}
