/*
 * Holds the expireTime, challenge and token strings from a JSON response via Gson and makes them
 * Parcelable, so they can travel in an Intent or Bundle. The same three keys also appear on
 * PrePayData, which carries them alongside the payment fields.
 */
package com.vivo.wallet.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegisterFpData implements Parcelable {

    @SerializedName("expireTime")
    private String mExpireTime;
    @SerializedName("challenge")
    private String mChallenge;
    @SerializedName("token")
    private String mToken;

    @Override
    public String toString() {
        return "RegisterFpData{" +
                "mExpireTime='" + mExpireTime + '\'' +
                ", mChallenge='" + mChallenge + '\'' +
                ", mToken='" + mToken + '\'' +
                '}';
    }

    public String getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(String expireTime) {
        mExpireTime = expireTime;
    }

    public String getChallenge() {
        return mChallenge;
    }

    public void setChallenge(String challenge) {
        mChallenge = challenge;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public RegisterFpData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order expireTime, challenge, token is mirrored by the reads in the Parcel
        // constructor. Because all three are strings, a mismatch would put values into the wrong
        // fields without any error.
        dest.writeString(this.mExpireTime);
        dest.writeString(this.mChallenge);
        dest.writeString(this.mToken);
    }

    protected RegisterFpData(Parcel in) {
        this.mExpireTime = in.readString();
        this.mChallenge = in.readString();
        this.mToken = in.readString();
    }

    public static final Creator<RegisterFpData> CREATOR = new Creator<RegisterFpData>() {
        @Override
        public RegisterFpData createFromParcel(Parcel source) {
            return new RegisterFpData(source);
        }

        @Override
        public RegisterFpData[] newArray(int size) {
            return new RegisterFpData[size];
        }
    };
}
