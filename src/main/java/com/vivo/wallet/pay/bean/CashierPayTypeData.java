/*
 * Models a response holding an order number, merchant name, product description, total fee and
 * trans token as strings, plus a list of CashierPayType entries, all mapped by Gson through their
 * SerializedName keys. It moves between Android components as a Parcelable: the five strings are
 * written first and the list last, and the Parcel constructor reads them back in that same order.
 */
package com.vivo.wallet.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CashierPayTypeData implements Parcelable {

    @Override
    public String toString() {
        // Prints all six fields, with the list rendered through each CashierPayType's own
        // toString.
        return "Data{" +
                "mTradeOrderNo='" + mTradeOrderNo + '\'' +
                ", mMchName='" + mMchName + '\'' +
                ", mProductDesc='" + mProductDesc + '\'' +
                ", mTotalFee='" + mTotalFee + '\'' +
                ", mTransToken='" + mTransToken + '\'' +
                ", mCashierPayTypes=" + mCashierPayTypes +
                '}';
    }

    public String getTradeOrderNo() {
        return mTradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        mTradeOrderNo = tradeOrderNo;
    }

    public String getMchName() {
        return mMchName;
    }

    public void setMchName(String mchName) {
        mMchName = mchName;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public String getTotalFee() {
        return mTotalFee;
    }

    public void setTotalFee(String totalFee) {
        mTotalFee = totalFee;
    }

    public String getTransToken() {
        return mTransToken;
    }

    public void setTransToken(String transToken) {
        mTransToken = transToken;
    }

    /**
     * This getter and its setter read and write mCashierPayTypes, which Gson fills from the
     * payTypes JSON key.
     */
    public List<CashierPayType> getCashierPayWays() {
        return mCashierPayTypes;
    }

    public void setCashierPayWays(List<CashierPayType> cashierPayTypes) {
        mCashierPayTypes = cashierPayTypes;
    }

    @SerializedName("tradeOrderNo")
    private String mTradeOrderNo;
    @SerializedName("mchName")
    private String mMchName;
    @SerializedName("productDesc")
    private String mProductDesc;
    @SerializedName("totalFee")
    private String mTotalFee;
    @SerializedName("transToken")
    private String mTransToken;
    /**
     * Null if the key is absent from the JSON, but never null after a parcel round trip, because
     * the reading constructor always creates a list first.
     */
    @SerializedName("payTypes")
    private List<CashierPayType> mCashierPayTypes;

    public CashierPayTypeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTradeOrderNo);
        dest.writeString(this.mMchName);
        dest.writeString(this.mProductDesc);
        dest.writeString(this.mTotalFee);
        dest.writeString(this.mTransToken);
        // writeList stores each element together with its type, so readList can rebuild
        // CashierPayType objects using that class's loader. It must stay last to match the read
        // order.
        dest.writeList(this.mCashierPayTypes);
    }

    protected CashierPayTypeData(Parcel in) {
        this.mTradeOrderNo = in.readString();
        this.mMchName = in.readString();
        this.mProductDesc = in.readString();
        this.mTotalFee = in.readString();
        this.mTransToken = in.readString();
        // A fresh list is needed because readList fills an existing list rather than returning
        // one.
        this.mCashierPayTypes = new ArrayList<CashierPayType>();
        in.readList(this.mCashierPayTypes, CashierPayType.class.getClassLoader());
    }

    public static final Creator<CashierPayTypeData> CREATOR = new Creator<CashierPayTypeData>() {
        @Override
        public CashierPayTypeData createFromParcel(Parcel source) {
            return new CashierPayTypeData(source);
        }

        @Override
        public CashierPayTypeData[] newArray(int size) {
            return new CashierPayTypeData[size];
        }
    };
}
