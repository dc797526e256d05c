/*
 * Holds the outcome of a payment as six strings: result, error message, pay type, payment way
 * code, wallet order number and pay parameters. Gson fills them from JSON, and the class can move
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * fields in the same fixed order, and that order is the only thing tying them together, since a
 * Parcel stores no field names.
 */
package com.vivo.wallet.pay.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NetPayData implements Parcelable {
    /**
     * 支付结果
     */
    @SerializedName("payResult")
    private String mPayResult;
    /**
     * 支付失败的原因
     */
    @SerializedName("payErrorMsg")
    private String mPayErrorMsg;
    /**
     * 支付方式
     */
    @SerializedName("payType")
    private String mPayType;
    /**
     * 支付渠道编号
     */
    @SerializedName("paymentWayCode")
    private String mPaymentWayCode;
    /**
     * 钱包支付单号
     */
    @SerializedName("tradeOrderNo")
    private String mTradeOrderNo;
    /**
     * 支付参数
     */
    @SerializedName("payParam")
    private String mPayParam;

    @Override
    public String toString() {
        return "NetPayData{" +
                "mPayResult='" + mPayResult + '\'' +
                ", mPayErrorMsg='" + mPayErrorMsg + '\'' +
                ", mPayType='" + mPayType + '\'' +
                ", mPaymentWayCode='" + mPaymentWayCode + '\'' +
                ", mTradeOrderNo='" + mTradeOrderNo + '\'' +
                ", mPayParam='" + mPayParam + '\'' +
                '}';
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

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getPaymentWayCode() {
        return mPaymentWayCode;
    }

    public void setPaymentWayCode(String paymentWayCode) {
        mPaymentWayCode = paymentWayCode;
    }

    public String getTradeOrderNo() {
        return mTradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        mTradeOrderNo = tradeOrderNo;
    }

    public String getPayParam() {
        return mPayParam;
    }

    public void setPayParam(String payParam) {
        mPayParam = payParam;
    }

    public NetPayData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString here must line up with a readString at the same position in the Parcel
     * constructor; a new field has to be added at the same place in both, or every later value
     * lands in the wrong field. Null strings are allowed and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPayResult);
        dest.writeString(this.mPayErrorMsg);
        dest.writeString(this.mPayType);
        dest.writeString(this.mPaymentWayCode);
        dest.writeString(this.mTradeOrderNo);
        dest.writeString(this.mPayParam);
    }

    /**
     * Reads in write order: the first string becomes mPayResult, the second mPayErrorMsg, and so
     * on down to mPayParam as the sixth.
     */
    protected NetPayData(Parcel in) {
        this.mPayResult = in.readString();
        this.mPayErrorMsg = in.readString();
        this.mPayType = in.readString();
        this.mPaymentWayCode = in.readString();
        this.mTradeOrderNo = in.readString();
        this.mPayParam = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild this type from a Parcel;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<NetPayData> CREATOR = new Creator<NetPayData>() {
        @Override
        public NetPayData createFromParcel(Parcel source) {
            return new NetPayData(source);
        }

        @Override
        public NetPayData[] newArray(int size) {
            return new NetPayData[size];
        }
    };
}
