/*
 * Holds three strings read by Gson: an image URL, plus two colors under the keys "color1" and
 * "color2". It also lets them travel between Android components as a Parcelable. writeToParcel and
 * the protected Parcel constructor form a pair that writes and reads the same three strings in the
 * same order, and CREATOR rebuilds each instance through that constructor.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SelfLoanBgParamData implements Parcelable {

    @SerializedName("imageUrl")
    private String mImageUrl;

    /**
     * The JSON key "color1" fills mStartColor and "color2" fills mEndColor. A key missing from the
     * JSON leaves its field null.
     */
    @SerializedName("color1")
    private String mStartColor;

    @SerializedName("color2")
    private String mEndColor;

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getStartColor() {
        return mStartColor;
    }

    public void setStartColor(String mStartColor) {
        this.mStartColor = mStartColor;
    }

    public String getEndColor() {
        return mEndColor;
    }

    public void setEndColor(String mEndColor) {
        this.mEndColor = mEndColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is image URL, then start color, then end color, and it must match the reads in
        // the Parcel constructor. Swapping two lines would silently put one value into another
        // field.
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mStartColor);
        dest.writeString(this.mEndColor);
    }

    public SelfLoanBgParamData() {
    }

    /**
     * Reads the strings back in write order. A field that was null when written comes back as
     * null.
     */
    protected SelfLoanBgParamData(Parcel in) {
        this.mImageUrl = in.readString();
        this.mStartColor = in.readString();
        this.mEndColor = in.readString();
    }

    public static final Creator<SelfLoanBgParamData> CREATOR = new Creator<SelfLoanBgParamData>() {
        @Override
        public SelfLoanBgParamData createFromParcel(Parcel source) {
            return new SelfLoanBgParamData(source);
        }

        @Override
        public SelfLoanBgParamData[] newArray(int size) {
            return new SelfLoanBgParamData[size];
        }
    };

    @Override
    public String toString() {
        return "SelfLoanBgParamData{" +
                "mImageUrl='" + mImageUrl + '\'' +
                ", mStartColor='" + mStartColor + '\'' +
                ", mEndColor='" + mEndColor + '\'' +
                '}';
    }
}
