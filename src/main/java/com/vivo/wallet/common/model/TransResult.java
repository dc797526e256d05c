/*
 * Holds the outcome of one payment transaction. It moves between Android components as a Parcel
 * and is written out as JSON through Gson. The Parcel path is a matched pair: writeToParcel writes
 * every field in a fixed sequence, and the protected Parcel constructor reads them back in that
 * same sequence. CREATOR is the entry point the platform calls. Most fields carry a
 * @SerializedName key, but the first three go to JSON under their Java field names. Apart from the
 * two string conversions and the parceling code, every method is a plain getter or setter with no
 * checks.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 交易结果
 */
public class TransResult implements Parcelable {

    // 成功码
    private int mResultCode;
    // 错误信息
    private String mResultMsg;
    // 签名信息
    private String mSignData;

    /**
     * The keys in these annotations are the JSON contract: renaming a Java field is harmless, but
     * changing a key string changes what Gson reads and writes. When Gson fills this object, a key
     * missing from the JSON leaves the field at its Java default: null for strings and 0 for the
     * int fields mRetryTimes and mCouponType.
     */
    @SerializedName("payResult")
    private String mPayResult;
    @SerializedName("retryTimes")
    private int mRetryTimes;
    @SerializedName("payErrorMsg")
    private String mPayErrorMsg;
    @SerializedName("tradeOrderNo")
    private String mTradeOrderNo;
    @SerializedName("merchantName")
    private String mMchName;
    @SerializedName("productDesc")
    private String mProductDesc;
    @SerializedName("totalFee")
    private String mTotalFee;
    @SerializedName("payType")
    private String mPayType;
    @SerializedName("requestNo")
    private String mRequestNo;
    @SerializedName("cardId")
    private String mCardId;
    @SerializedName("bankName")
    private String mBankName;
    @SerializedName("bankCode")
    private String mBankCode;
    @SerializedName("cardNo")
    private String mCardNo;
    @SerializedName("cardType")
    private String mCardType;
    @SerializedName("channelNo")
    private String mChannelNo;
    @SerializedName("paymentWayCode")
    private String mPaymentWayCode;
    @SerializedName("payTime")
    private String mPayTime;
    @SerializedName("tradeType")
    private String mTradeType;
    @SerializedName("couponStatus")
    private String mCouponStatus;
    @SerializedName("couponDesc")
    private String mCouponDesc;
    @SerializedName("amount")
    private String mAmount;
    @SerializedName("couponAmount")
    private String mCouponAmount;
    @SerializedName("couponType")
    private int mCouponType;

    public String getCouponStatus() {
        return mCouponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.mCouponStatus = couponStatus;
    }

    public String getCouponAmount() {
        return mCouponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.mCouponAmount = couponAmount;
    }

    public String getCouponDesc() {
        return mCouponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.mCouponDesc = couponDesc;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public int getCouponType() {
        return mCouponType;
    }

    public void setCouponType(int couponType) {
        this.mCouponType = couponType;
    }

    @Override
    public String toString() {
        // Builds a one-line text of the result, payment and card fields in declaration order,
        // ending at mTradeType, so the coupon and amount fields do not appear in it. Each string
        // field is wrapped in single quotes, so a null one shows as 'null'.
        return "TransResult{" +
                "mResultCode=" + mResultCode +
                ", mResultMsg='" + mResultMsg + '\'' +
                ", mSignData='" + mSignData + '\'' +
                ", mPayResult='" + mPayResult + '\'' +
                ", mRetryTimes=" + mRetryTimes +
                ", mPayErrorMsg='" + mPayErrorMsg + '\'' +
                ", mTradeOrderNo='" + mTradeOrderNo + '\'' +
                ", mMchName='" + mMchName + '\'' +
                ", mProductDesc='" + mProductDesc + '\'' +
                ", mTotalFee='" + mTotalFee + '\'' +
                ", mPayType='" + mPayType + '\'' +
                ", mRequestNo='" + mRequestNo + '\'' +
                ", mCardId='" + mCardId + '\'' +
                ", mBankName='" + mBankName + '\'' +
                ", mBankCode='" + mBankCode + '\'' +
                ", mCardNo='" + mCardNo + '\'' +
                ", mCardType='" + mCardType + '\'' +
                ", mChannelNo='" + mChannelNo + '\'' +
                ", mPaymentWayCode='" + mPaymentWayCode + '\'' +
                ", mPayTime='" + mPayTime + '\'' +
                ", mTradeType='" + mTradeType + '\'' +
                '}';
    }

    public String parseJson() {
        return new Gson().toJson(this);
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    public void setResultMsg(String resultMsg) {
        mResultMsg = resultMsg;
    }

    public String getSignData() {
        return mSignData;
    }

    public void setSignData(String signData) {
        mSignData = signData;
    }

    public String getPayResult() {
        return mPayResult;
    }

    public void setPayResult(String payResult) {
        mPayResult = payResult;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
    }

    public String getPayErrorMsg() {
        return mPayErrorMsg;
    }

    public void setPayErrorMsg(String payErrorMsg) {
        mPayErrorMsg = payErrorMsg;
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

    /**
     * Accessors for the requestNo field; unlike the others their names keep the m prefix, so
     * callers use getmRequestNo and setmRequestNo.
     */
    public String getmRequestNo() {
        return mRequestNo;
    }

    public void setmRequestNo(String mRequestNo) {
        this.mRequestNo = mRequestNo;
    }

    public String getCardId() {
        return mCardId;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getCardNo() {
        return mCardNo;
    }

    public void setCardNo(String cardNo) {
        mCardNo = cardNo;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public void setBankCode(String bankCode) {
        mBankCode = bankCode;
    }

    public String getChannelNo() {
        return mChannelNo;
    }

    public void setChannelNo(String channelNo) {
        mChannelNo = channelNo;
    }

    public String getPaymentWayCode() {
        return mPaymentWayCode;
    }

    public void setPaymentWayCode(String paymentWayCode) {
        mPaymentWayCode = paymentWayCode;
    }

    public String getPayTime() {
        return mPayTime;
    }

    public void setPayTime(String payTime) {
        mPayTime = payTime;
    }

    public String getTradeType() {
        return mTradeType;
    }

    public void setTradeType(String tradeType) {
        mTradeType = tradeType;
    }

    /**
     * Leaves every string null and every int 0 for callers to fill through setters; Gson also
     * calls a no-argument constructor like this one when it builds instances.
     */
    public TransResult() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel needs no special content
        // flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 26 values in a fixed order, with ints in the first, fifth and last positions and
        // strings everywhere else; the flags argument is not used. A new field must be written at
        // the same position where the Parcel constructor reads it, or every later read shifts onto
        // the wrong value.
        dest.writeInt(mResultCode);
        dest.writeString(mResultMsg);
        dest.writeString(mSignData);
        dest.writeString(mPayResult);
        dest.writeInt(mRetryTimes);
        dest.writeString(mPayErrorMsg);
        dest.writeString(mTradeOrderNo);
        dest.writeString(mMchName);
        dest.writeString(mProductDesc);
        dest.writeString(mTotalFee);
        dest.writeString(mPayType);
        dest.writeString(mRequestNo);
        dest.writeString(mCardId);
        dest.writeString(mBankName);
        dest.writeString(mBankCode);
        dest.writeString(mCardNo);
        dest.writeString(mCardType);
        dest.writeString(mChannelNo);
        dest.writeString(mPaymentWayCode);
        dest.writeString(mPayTime);
        dest.writeString(mTradeType);
        dest.writeString(mCouponStatus);
        dest.writeString(mCouponDesc);
        dest.writeString(mAmount);
        dest.writeString(mCouponAmount);
        dest.writeInt(mCouponType);
    }

    protected TransResult(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. For example, if mRetryTimes were read
        // before mPayResult, readInt would consume the data of the payResult string, and every
        // field after it would be misaligned.
        mResultCode = in.readInt();
        mResultMsg = in.readString();
        mSignData = in.readString();
        mPayResult = in.readString();
        mRetryTimes = in.readInt();
        mPayErrorMsg = in.readString();
        mTradeOrderNo = in.readString();
        mMchName = in.readString();
        mProductDesc = in.readString();
        mTotalFee = in.readString();
        mPayType = in.readString();
        mRequestNo = in.readString();
        mCardId = in.readString();
        mBankName = in.readString();
        mBankCode = in.readString();
        mCardNo = in.readString();
        mCardType = in.readString();
        mChannelNo = in.readString();
        mPaymentWayCode = in.readString();
        mPayTime = in.readString();
        mTradeType = in.readString();
        mCouponStatus = in.readString();
        mCouponDesc = in.readString();
        mAmount = in.readString();
        mCouponAmount = in.readString();
        mCouponType = in.readInt();
    }

    /**
     * The platform finds this static CREATOR by name to rebuild objects. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<TransResult> CREATOR = new Creator<TransResult>() {
        @Override
        public TransResult createFromParcel(Parcel in) {
            return new TransResult(in);
        }

        @Override
        public TransResult[] newArray(int size) {
            return new TransResult[size];
        }
    };
}
