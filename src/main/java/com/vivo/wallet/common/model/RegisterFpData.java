/*
 * Models the result of registering fingerprint information. Expiry, challenge and token come from
 * annotated JSON keys, while the registration time has no @SerializedName, so Gson maps it by its
 * field name. All four fields cross Parcels in a fixed order.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 指纹信息注册返回结果
 */

public class RegisterFpData implements Parcelable {

    @SerializedName("expireTime")
    private String mExpireTime;

    /**
     * Held as a String here, while FingerChallengeResult reads the same "challenge" key as a long.
     */
    @SerializedName("challenge")
    private String mChallenge;

    @SerializedName("token")
    private String mToken;

    /**
     * A primitive long, so it stays 0 until set.
     */
    private long mRegisterTime;// 注册时间

    @Override
    public String toString() {
        return "RegisterFpData{" +
                "mExpireTime='" + mExpireTime + '\'' +
                ", mChallenge='" + mChallenge + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mRegisterTime='" + mRegisterTime + '\'' +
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

    public long getRegisterTime() {
        return mRegisterTime;
    }

    public void setRegisterTime(long registerTime) {
        mRegisterTime = registerTime;
    }

    public RegisterFpData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mExpireTime);
        dest.writeString(this.mChallenge);
        dest.writeString(this.mToken);
        // writeValue boxes the long and writes a type tag before it, so the reader must use
        // readValue rather than readLong. The order expiry, challenge, token, time must match the
        // Parcel constructor.
        dest.writeValue(this.mRegisterTime);
    }

    protected RegisterFpData(Parcel in) {
        this.mExpireTime = in.readString();
        this.mChallenge = in.readString();
        this.mToken = in.readString();
        // readValue returns a boxed Long, which the cast and the unboxing turn back into the
        // primitive field.
        this.mRegisterTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<RegisterFpData> CREATOR = new Parcelable.Creator<RegisterFpData>() {
        @Override
        public RegisterFpData createFromParcel(Parcel source) {
            return new RegisterFpData(source);
        }

        @Override
        public RegisterFpData[] newArray(int size) {
            return new RegisterFpData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
