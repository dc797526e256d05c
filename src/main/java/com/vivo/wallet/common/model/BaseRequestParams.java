/*
 * Parameter bundle for one cashier network request: URL, bind-card source, SMS scene, request
 * number and a map of string parameters. It is Parcelable so it can travel inside Android bundles,
 * and the Gson keys let it be serialized as JSON. writeToParcel and the Parcel constructor must
 * read and write fields in the same order.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 收银台各个网络请求参数封装类
 */
public class BaseRequestParams implements Parcelable {

    @SerializedName("mUrl")
    private String mUrl;
    @SerializedName("mBindCardSource")
    private int mBindCardSource;
    @SerializedName("mSmsCodeScene")
    private String mSmsCodeScene;
    @SerializedName("mRequestNo")
    private String mRequestNo;
    /**
     * Starts empty, and setParams swaps null for an empty map, so writeToParcel can call size()
     * safely whenever only setParams has assigned the map.
     */
    @SerializedName("mParams")
    private Map<String, String> mParams = new HashMap<>();

    @Override
    public String toString() {
        return "BaseRequestParams{" +
                "mUrl='" + mUrl + '\'' +
                ", mBindCardSource=" + mBindCardSource +
                ", mSmsCodeScene='" + mSmsCodeScene + '\'' +
                ", mParams=" + mParams +
                '}';
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getBindCardSource() {
        return mBindCardSource;
    }

    public void setBindCardSource(int bindCardSource) {
        mBindCardSource = bindCardSource;
    }

    public String getSmsCodeScene() {
        return mSmsCodeScene;
    }

    public void setSmsCodeScene(String smsCodeScene) {
        mSmsCodeScene = smsCodeScene;
    }

    public String getRequestNo() {
        return mRequestNo;
    }

    public void setRequestNo(String mRequestNo) {
        this.mRequestNo = mRequestNo;
    }

    /**
     * Returns the live map, so callers can add entries directly and those entries are then
     * parceled.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        // Replacing null with an empty map keeps the size loop in writeToParcel from failing.
        mParams = params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order that the Parcel constructor repeats exactly;
        // reordering either side corrupts every later read.
        dest.writeString(this.mUrl);
        dest.writeInt(this.mBindCardSource);
        dest.writeString(this.mSmsCodeScene);
        dest.writeString(this.mRequestNo);
        // The map is written as a count followed by key and value pairs, in the map's iteration
        // order. For example, {a=1, b=2} is written as 2, "a", "1", "b", "2".
        dest.writeInt(this.mParams.size());
        for (Map.Entry<String, String> entry : this.mParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public BaseRequestParams() {
    }

    protected BaseRequestParams(Parcel in) {
        this.mUrl = in.readString();
        this.mBindCardSource = in.readInt();
        this.mSmsCodeScene = in.readString();
        this.mRequestNo = in.readString();
        // Reads the count first, sizes the map to it, then reads that many key and value pairs in
        // the order they were written.
        int mParamsSize = in.readInt();
        this.mParams = new HashMap<String, String>(mParamsSize);
        for (int i = 0; i < mParamsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.mParams.put(key, value);
        }
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the protected
     * constructor.
     */
    public static final Parcelable.Creator<BaseRequestParams> CREATOR = new Parcelable.Creator<BaseRequestParams>() {
        @Override
        public BaseRequestParams createFromParcel(Parcel source) {
            return new BaseRequestParams(source);
        }

        @Override
        public BaseRequestParams[] newArray(int size) {
            return new BaseRequestParams[size];
        }
    };

}
