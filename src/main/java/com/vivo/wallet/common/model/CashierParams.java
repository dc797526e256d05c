/*
 * Carries one payment order's amounts, texts, pay and auth choices and caller details, read from
 * JSON through the @SerializedName keys and passed between Android components as a Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them. Any field added,
 * removed or moved must change at the same position in both places, or every later value is read
 * from the wrong bytes. Booleans travel as one byte each, the auth type as its enum ordinal with
 * -1 for null, and the pay type as a Serializable.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CashierParams implements Parcelable {
    @SerializedName("mOrderNo") private String mOrderNo;
    @SerializedName("mTitle") private String mTitle;
    @SerializedName("mAmount") private String mAmount;
    @SerializedName("mOriginalAmount") private String mOriginalAmount;
    @SerializedName("mDiscountAmount") private String mDiscountAmount;
    @SerializedName("mDiscountDesc") private String mDiscountDesc;
    @SerializedName("mProductDesc") private String mProductDesc;
    @SerializedName("mPayType") private PayType mPayType;
    @SerializedName("mIsNeedPayWay") private boolean mIsNeedPayWay;
    @SerializedName("mPayWayTitle") private String mPayWayTitle;
    @SerializedName("mConfirmBtnText") private String mConfirmBtnText;
    @SerializedName("mIsNeedShowPayWayFirst") private boolean mIsNeedShowPayWayFirst;
    @SerializedName("mIsSupportFp") private boolean mIsSupportFp;
    /**
     * Defaults to true, unlike the other flags, so an instance built with the no-argument
     * constructor counts the merchant as allowing fingerprint until set otherwise; after
     * unparceling it takes whatever byte was written.
     */
    @SerializedName("mIsBusinessSupportFp") private boolean mIsBusinessSupportFp = true;
    private boolean mIsDirectPayModel = false;

  public boolean isDirectPayModel() {
    return mIsDirectPayModel;
  }

  public void setDirectPayModel(boolean directPayModel) {
    mIsDirectPayModel = directPayModel;
  }

  @Override public String toString() {
    return "CashierParams{"
        + "mOrderNo='"
        + mOrderNo
        + '\''
        + ", mTitle='"
        + mTitle
        + '\''
        + ", mAmount='"
        + mAmount
        + '\''
        + ", mOriginalAmount='"
        + mOriginalAmount
        + '\''
        + ", mDiscountAmount='"
        + mDiscountAmount
        + '\''
        + ", mDiscountDesc='"
        + mDiscountDesc
        + '\''
        + ", mProductDesc='"
        + mProductDesc
        + '\''
        + ", mPayType="
        + mPayType
        + ", mIsNeedPayWay="
        + mIsNeedPayWay
        + ", mPayWayTitle='"
        + mPayWayTitle
        + '\''
        + ", mConfirmBtnText='"
        + mConfirmBtnText
        + '\''
        + ", mIsNeedShowPayWayFirst="
        + mIsNeedShowPayWayFirst
        + ", mIsSupportFp="
        + mIsSupportFp
        + ", mIsBusinessSupportFp="
        + mIsBusinessSupportFp
        + ", mRegisterFpData="
        + mRegisterFpData
        + ", mCashierType="
        + mCashierType
        + ", mFlowId='"
        + mFlowId
        + '\''
        + ", mAuthType="
        + mAuthType
        + '}';
  }

  /**
   * Declared after toString but part of the same Parcel layout; declaration order has no effect
   * there, only the order of calls in writeToParcel and the Parcel constructor.
   */
  @SerializedName("mCashierType") private int mCashierType;
    @SerializedName("mFlowId") private String mFlowId;
    @SerializedName("mRegisterFpData") private RegisterFpData mRegisterFpData;
    //支付类型
    @SerializedName("mAuthType") private AuthType mAuthType;

    public String getCouponStatus() {
        return mCouponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        mCouponStatus = couponStatus;
    }

    private String mCouponStatus;
    //桥接页面打开的时间戳
    private long mBridgeActivityTime;
    private int mSdkVersion;
    private int mCouponType;
    private String mThirdAppName;
    private String mOutTradeNo;
    /**
     * This flag and mIsDirectPayModel both default to false and are parceled as single bytes
     * between the coupon status and the SDK version.
     */
    private boolean mIsFromSdkCall = false;

    public long getBridgeActivityTime() {
        return mBridgeActivityTime;
    }

    public void setBridgeActivityTime(long bridgeActivityTime) {
        mBridgeActivityTime = bridgeActivityTime;
    }

    public int getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        mSdkVersion = sdkVersion;
    }

    public String getThirdAppName() {
        return mThirdAppName;
    }

    public void setThirdAppName(String thirdAppName) {
        mThirdAppName = thirdAppName;
    }

    public String getOutTradeNo() {
        return mOutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        mOutTradeNo = outTradeNo;
    }

    public boolean isFromSdkCall() {
        return mIsFromSdkCall;
    }

    public void setFromSdkCall(boolean fromSdkCall) {
        mIsFromSdkCall = fromSdkCall;
    }


    public int getCouponType() {
        return mCouponType;
    }

    public void setCouponType(int couponType) {
        mCouponType = couponType;
    }

    /**
     * Leaves each field at its declared default: mIsBusinessSupportFp true, the other booleans
     * false, the numbers 0 and every reference null.
     */
    public CashierParams() {

    }

    /**
     * Rebuilds an instance by reading values in the writeToParcel order; a null string, pay type
     * or fingerprint data written on the other side comes back as null.
     */
    protected CashierParams(Parcel in) {
        mOrderNo = in.readString();
        mTitle = in.readString();
        mAmount = in.readString();
        mOriginalAmount = in.readString();
        mDiscountAmount = in.readString();
        mDiscountDesc = in.readString();
        mProductDesc = in.readString();
        // readSerializable returns a plain Object, so the cast to PayType relies on writeToParcel
        // having stored mPayType in this slot.
        mPayType = (PayType)in.readSerializable();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        mIsNeedPayWay = in.readByte() != 0;
        mPayWayTitle = in.readString();
        mConfirmBtnText = in.readString();
        mIsNeedShowPayWayFirst = in.readByte() != 0;
        mIsSupportFp = in.readByte() != 0;
        mIsBusinessSupportFp = in.readByte() != 0;
        // RegisterFpData's own class loader is passed so the Parcelable class stored in the parcel
        // can be found and instantiated.
        mRegisterFpData = in.readParcelable(RegisterFpData.class.getClassLoader());
        mCashierType = in.readInt();
        mFlowId = in.readString();
        mCouponStatus = in.readString();

        mIsDirectPayModel = in.readByte() != 0;
        mIsFromSdkCall = in.readByte() != 0;

        mSdkVersion = in.readInt();
        mBridgeActivityTime = in.readLong();
        mThirdAppName = in.readString();
        mOutTradeNo = in.readString();
        mCouponType = in.readInt();
        // -1 is the marker writeToParcel uses for a null auth type; any other value is an ordinal,
        // so a constant written at position 2 reads back as values()[2], which holds only while
        // both sides see the same constant order.
        int authInt = in.readInt();
        if (authInt == -1) {
            mAuthType = null;
        }
        else {
            mAuthType = AuthType.values()[authInt];
        }

    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getOriginalAmount() {
        return mOriginalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        mOriginalAmount = originalAmount;
    }

    public String getDiscountAmount() {
        return mDiscountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        mDiscountAmount = discountAmount;
    }

    public String getDiscountDesc() {
        return mDiscountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        mDiscountDesc = discountDesc;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public PayType getPayType() {
        return mPayType;
    }

    public void setPayType(PayType payType) {
        mPayType = payType;
    }

    public boolean isNeedPayWay() {
        return mIsNeedPayWay;
    }

    public void setNeedPayWay(boolean needPayWay) {
        mIsNeedPayWay = needPayWay;
    }

    public String getPayWayTitle() {
        return mPayWayTitle;
    }

    public void setPayWayTitle(String payWayTitle) {
        mPayWayTitle = payWayTitle;
    }

    public String getConfirmBtnText() {
        return mConfirmBtnText;
    }

    public void setConfirmBtnText(String confirmBtnText) {
        mConfirmBtnText = confirmBtnText;
    }

    public boolean isNeedShowPayWayFirst() {
        return mIsNeedShowPayWayFirst;
    }

    public void setNeedShowPayWayFirst(boolean needShowPayWayFirst) {
        mIsNeedShowPayWayFirst = needShowPayWayFirst;
    }

    public boolean isSupportFp() {
        return mIsSupportFp;
    }

    public void setSupportFp(boolean supportFp) {
        mIsSupportFp = supportFp;
    }

    /**
     * 商家是否支持指纹
     */
    public boolean isBusinessSupportFp() {
        return mIsBusinessSupportFp;
    }

    /**
     * 商家是否支持指纹
     */
    public void setBusinessSupportFp(boolean isBusinessSupportFp) {
        mIsBusinessSupportFp = isBusinessSupportFp;
    }

    public int getCashierType() {
        return mCashierType;
    }

    public void setCashierType(int cashierType) {
        mCashierType = cashierType;
    }

    public String getFlowId() {
        return mFlowId;
    }

    public void setFlowId(String flowId) {
        mFlowId = flowId;
    }

    public RegisterFpData getRegisterFpData() {
        return mRegisterFpData;
    }

    public void setRegisterFpData(RegisterFpData registerFpData) {
        mRegisterFpData = registerFpData;
    }

    public AuthType getAuthType() {
        return mAuthType;
    }

    public void setAuthType(AuthType authType) {
        mAuthType = authType;
    }

    /**
     * Android looks up this static field by name to unparcel the class; createFromParcel hands the
     * parcel to the protected constructor and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<CashierParams> CREATOR = new Creator<CashierParams>() {
        @Override
        public CashierParams createFromParcel(Parcel in) {
            return new CashierParams(in);
        }

        @Override
        public CashierParams[] newArray(int size) {
            return new CashierParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, which must stay in step: 7
     * strings, pay type, flag, 2 strings, 3 flags, fingerprint data, cashier type, flow id, coupon
     * status, 2 flags, SDK version, bridge time, 2 strings, coupon type, auth type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOrderNo);
        dest.writeString(mTitle);
        dest.writeString(mAmount);
        dest.writeString(mOriginalAmount);
        dest.writeString(mDiscountAmount);
        dest.writeString(mDiscountDesc);
        dest.writeString(mProductDesc);
        dest.writeSerializable(mPayType);
        dest.writeByte((byte) (mIsNeedPayWay ? 1 : 0));
        dest.writeString(mPayWayTitle);
        dest.writeString(mConfirmBtnText);
        dest.writeByte((byte) (mIsNeedShowPayWayFirst ? 1 : 0));
        dest.writeByte((byte) (mIsSupportFp ? 1 : 0));
        dest.writeByte((byte) (mIsBusinessSupportFp ? 1 : 0));
        // flags is forwarded so the nested fingerprint data is written with the same parcelable
        // write flags as this object.
        dest.writeParcelable(mRegisterFpData, flags);
        dest.writeInt(mCashierType);
        dest.writeString(mFlowId);
        dest.writeString(mCouponStatus);
        dest.writeByte((byte)(mIsDirectPayModel ? 1 : 0));
        dest.writeByte((byte)(mIsFromSdkCall? 1 : 0));
        dest.writeInt(mSdkVersion);
        dest.writeLong(mBridgeActivityTime);
        dest.writeString(mThirdAppName);
        dest.writeString(mOutTradeNo);
        dest.writeInt(mCouponType);
        // Stores -1 for a null auth type and the constant's ordinal otherwise, e.g. the first
        // constant becomes 0; the reader maps -1 back to null.
        dest.writeInt(mAuthType == null? -1 : mAuthType.ordinal());
    }
}
