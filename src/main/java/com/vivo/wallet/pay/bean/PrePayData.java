/*
 * Models a pre-payment response: order and merchant details, verification settings, two lists of
 * payment options, challenge data and coupon details, all filled by Gson from the keys in the
 * SerializedName annotations. The cashier adapter takes its option rows from the payCatalogs list
 * and its coupon text from couponStatus, couponType, couponAmount and couponDesc. The object is
 * Parcelable; writeToParcel and the Parcel constructor walk all eighteen fields in one fixed
 * order, so the two must always change together.
 */
package com.vivo.wallet.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.PayType;

import java.util.ArrayList;
import java.util.List;

public class PrePayData implements Parcelable {
    @Override
    public String toString() {
        // The coupon fields and mAmount are left out of this text.
        return "PrePayData{" +
                "mTradeOrderNo='" + mTradeOrderNo + '\'' +
                ", mMchName='" + mMchName + '\'' +
                ", mProductDesc='" + mProductDesc + '\'' +
                ", mTotalFee='" + mTotalFee + '\'' +
                ", mTransToken='" + mTransToken + '\'' +
                ", mIsSupportFingerPrintPay='" + mIsSupportFingerPrintPay + '\'' +
                ", mDefaultVerifyType='" + mDefaultVerifyType + '\'' +
                ", mPayTypes=" + mPayTypes +
                ", mPayCatelogs=" + mPayCatelogs +
                ", mChallenge='" + mChallenge + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mExpireTime='" + mExpireTime + '\'' +
                ", mTradeType='" + mTradeType + '\'' +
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
     * True only for the exact string "1"; null, empty or any other value gives false. The String
     * getter below returns the raw value.
     */
    public boolean getIsSupportFingerPrintPayBoolean() {
        return "1".equals(mIsSupportFingerPrintPay);
    }

    public String getIsSupportFingerPrintPayString() {
        return mIsSupportFingerPrintPay;
    }

    public void setIsSupportFingerPrintPay(String isSupportFingerPrintPay) {
        mIsSupportFingerPrintPay = isSupportFingerPrintPay;
    }

    public String getDefaultVerifyType() {
        return mDefaultVerifyType;
    }

    public void setDefaultVerifyType(String defaultVerifyType) {
        mDefaultVerifyType = defaultVerifyType;
    }

    public List<PayType> getPayTypes() {
        return mPayTypes;
    }

    public void setPayTypes(List<PayType> payTypes) {
        mPayTypes = payTypes;
    }

    public List<CashierPayType> getPayCatelogs() {
        return mPayCatelogs;
    }

    public void setPayCatelogs(List<CashierPayType> payCatelogs) {
        mPayCatelogs = payCatelogs;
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

    public String getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(String expireTime) {
        mExpireTime = expireTime;
    }

    public String getTradeType() {
        return mTradeType;
    }

    public void setTradeType(String tradeType) {
        mTradeType = tradeType;
    }

    @SerializedName("tradeOrderNo")
    private String mTradeOrderNo;

    /**
     * 商户名
     */
    @SerializedName("mchName")
    private String mMchName;

    /**
     * 商品描述
     */
    @SerializedName("productDesc")
    private String mProductDesc;

    /**
     * 总价
     */
    @SerializedName("totalFee")
    private String mTotalFee;

    /**
     * 交易标识
     */
    @SerializedName("transToken")
    private String mTransToken;

    @SerializedName("isSupportFingerPrintPay")
    private String mIsSupportFingerPrintPay;

    @SerializedName("defaultVerifyType")
    private String mDefaultVerifyType;

    /**
     * Its elements are PayType from the common model package, a different type from the
     * CashierPayType entries in mPayCatelogs, and the two lists are parceled differently.
     */
    @SerializedName("payTypes")
    private List<PayType> mPayTypes;

    /**
     * Gson fills this from the payCatalogs key; the adapter shows one row per entry and treats a
     * null or empty list as having no options.
     */
    @SerializedName("payCatalogs")
    private List<CashierPayType> mPayCatelogs;

    @SerializedName("challenge")
    private String mChallenge;

    @SerializedName("token")
    private String mToken;

    @SerializedName("expireTime")
    private String mExpireTime;

    @SerializedName("tradeType")
    private String mTradeType;
    //是否有优惠券  1:有
    @SerializedName("couponStatus")
    private String mCouponStatus;
    //优惠描述
    @SerializedName("couponDesc")
    private String mCouponDesc;
    //本次实际支付价格
    @SerializedName("amount")
    private String mAmount;
    //优惠金额
    @SerializedName("couponAmount")
    private String mCouponAmount;
    //判定使用的优惠类型
    @SerializedName("couponType")
    private int mCouponType; //3:优惠兑换


    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    /**
     * This is a primitive int, so it reads 0 when the JSON has no couponType key. The adapter
     * treats 3 as description-only and every other value, 0 included, as amount plus description.
     */
    public int getCouponType() {
        return mCouponType;
    }

    public void setCouponType(int couponType) {
        mCouponType = couponType;
    }

    public PrePayData() {
    }

    /**
     * The adapter shows coupon text only when this is exactly "1".
     */
    public String getCouponStatus() {
        return mCouponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        mCouponStatus = couponStatus;
    }

    /**
     * Kept as a string; the adapter passes it to Utils.fenToYuan before formatting it.
     */
    public String getCouponAmount() {
        return mCouponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        mCouponAmount = couponAmount;
    }

    public String getCouponDesc() {
        return mCouponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        mCouponDesc = couponDesc;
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
        dest.writeString(this.mIsSupportFingerPrintPay);
        dest.writeString(this.mDefaultVerifyType);
        // writeList tags each PayType with its class, so readList can rebuild it with PayType's
        // class loader.
        dest.writeList(this.mPayTypes);
        // writeTypedList writes no class names, so the read side must name the element type, which
        // it does through CashierPayType.CREATOR.
        dest.writeTypedList(this.mPayCatelogs);
        dest.writeString(this.mChallenge);
        dest.writeString(this.mToken);
        dest.writeString(this.mExpireTime);
        dest.writeString(this.mTradeType);
        dest.writeString(this.mCouponStatus);
        dest.writeString(this.mCouponDesc);
        dest.writeString(this.mAmount);
        dest.writeString(this.mCouponAmount);
        // The only int field; it is written last and read last with readInt.
        dest.writeInt(this.mCouponType);
    }

    protected PrePayData(Parcel in) {
        this.mTradeOrderNo = in.readString();
        this.mMchName = in.readString();
        this.mProductDesc = in.readString();
        this.mTotalFee = in.readString();
        this.mTransToken = in.readString();
        this.mIsSupportFingerPrintPay = in.readString();
        this.mDefaultVerifyType = in.readString();
        // Created before readList because readList fills an existing list; after a round trip
        // mPayTypes is never null, even if it was null when written.
        this.mPayTypes = new ArrayList<PayType>();
        in.readList(this.mPayTypes, PayType.class.getClassLoader());
        // createTypedArrayList returns a new list, or null when a null list was written, so
        // mPayCatelogs stays null across the round trip if it started null.
        this.mPayCatelogs = in.createTypedArrayList(CashierPayType.CREATOR);
        this.mChallenge = in.readString();
        this.mToken = in.readString();
        this.mExpireTime = in.readString();
        this.mTradeType = in.readString();
        this.mCouponStatus = in.readString();
        this.mCouponDesc = in.readString();
        this.mAmount = in.readString();
        this.mCouponAmount = in.readString();
        this.mCouponType = in.readInt();
    }

    public static final Creator<PrePayData> CREATOR = new Creator<PrePayData>() {
        @Override
        public PrePayData createFromParcel(Parcel source) {
            return new PrePayData(source);
        }

        @Override
        public PrePayData[] newArray(int size) {
            return new PrePayData[size];
        }
    };
}
