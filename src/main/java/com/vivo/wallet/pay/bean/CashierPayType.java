/*
 * Holds one payment option from the pay catalog as three strings, which Gson fills from the
 * payType, paymentWayCode and payTypeDesc keys. It can be passed between Android components as a
 * Parcelable: writeToParcel and the Parcel constructor handle the fields in the same order, and
 * CREATOR builds instances through that constructor.
 */
package com.vivo.wallet.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CashierPayType implements Parcelable {

    @Override
    public String toString() {
        return "CashierPayType{" +
                "mPayType='" + mPayType + '\'' +
                ", mPaymentWayCode='" + mPaymentWayCode + '\'' +
                ", mPayTypeDesc='" + mPayTypeDesc + '\'' +
                '}';
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    /**
     * The cashier adapter chooses a row's logo and name by comparing this value with WALLET_PAY,
     * ALIPAY_APP and WECHAT_APP.
     */
    public String getPaymentWayCode() {
        return mPaymentWayCode;
    }

    public void setPaymentWayCode(String paymentWayCode) {
        mPaymentWayCode = paymentWayCode;
    }

    public String getPayTypeDesc() {
        return mPayTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        mPayTypeDesc = payTypeDesc;
    }

    @SerializedName("payType")
    private String mPayType;

    @SerializedName("paymentWayCode")
    private String mPaymentWayCode;

    @SerializedName("payTypeDesc")
    private String mPayTypeDesc;

    public CashierPayType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order mPayType, mPaymentWayCode, mPayTypeDesc must match the reads in the Parcel
        // constructor; a new field has to go at the same place in both.
        dest.writeString(this.mPayType);
        dest.writeString(this.mPaymentWayCode);
        dest.writeString(this.mPayTypeDesc);
    }

    protected CashierPayType(Parcel in) {
        this.mPayType = in.readString();
        this.mPaymentWayCode = in.readString();
        this.mPayTypeDesc = in.readString();
    }

    public static final Creator<CashierPayType> CREATOR = new Creator<CashierPayType>() {
        @Override
        public CashierPayType createFromParcel(Parcel source) {
            return new CashierPayType(source);
        }

        @Override
        public CashierPayType[] newArray(int size) {
            return new CashierPayType[size];
        }
    };
}
