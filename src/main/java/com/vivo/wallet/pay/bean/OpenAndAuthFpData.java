/*
 * Carries two string flags that Gson reads from the isOpen and isAuth keys, and passes them
 * between Android components as a Parcelable. The values are kept as raw strings; nothing here
 * turns them into booleans.
 */
package com.vivo.wallet.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OpenAndAuthFpData implements Parcelable {
    @SerializedName("isOpen")
    private String mIsOpen;

    public String getIsAuth() {
        return mIsAuth;
    }

    public void setIsAuth(String isAuth) {
        mIsAuth = isAuth;
    }

    public String getIsOpen() {
        return mIsOpen;
    }

    public void setIsOpen(String isOpen) {
        mIsOpen = isOpen;
    }

    @SerializedName("isAuth")
    private String mIsAuth;

    @Override
    public String toString() {
        return "OpenAndAuthFpData{" +
                "mIsOpen='" + mIsOpen + '\'' +
                ", mIsAuth='" + mIsAuth + '\'' +
                '}';
    }

    public OpenAndAuthFpData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mIsOpen is written before mIsAuth, and the Parcel constructor must read them in that
        // order or the two values swap.
        dest.writeString(this.mIsOpen);
        dest.writeString(this.mIsAuth);
    }

    protected OpenAndAuthFpData(Parcel in) {
        this.mIsOpen = in.readString();
        this.mIsAuth = in.readString();
    }

    public static final Creator<OpenAndAuthFpData> CREATOR = new Creator<OpenAndAuthFpData>() {
        @Override
        public OpenAndAuthFpData createFromParcel(Parcel source) {
            return new OpenAndAuthFpData(source);
        }

        @Override
        public OpenAndAuthFpData[] newArray(int size) {
            return new OpenAndAuthFpData[size];
        }
    };
}
