/*
 * Holds the state returned for a loan home screen: application status, limits, rate, text fields,
 * flags, reference numbers and forward details. Gson fills each field from the JSON key named in
 * its annotation. Every value, amounts and flags included, is kept as a String, so callers compare
 * or parse the values themselves. The object is Parcelable through writeToParcel and a protected
 * Parcel constructor that handle all fourteen strings in one fixed order, and CREATOR calls that
 * constructor.
 */
package com.vivo.wallet.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SelfLoanHomeData implements Parcelable {

    @SerializedName("applyStatus")
    private String mApplyStatus;

    /**
     * Limits arrive as strings, so any arithmetic on them needs parsing first. A key missing from
     * the JSON leaves the field null.
     */
    @SerializedName("totalLimit")
    private String mTotalLimit;

    @SerializedName("remainLimit")
    private String mRemainLimit;

    @SerializedName("limitStatus")
    private String mLimitStatus;

    /**
     * 利率
     */
    @SerializedName("interestRate")
    private String mInterestRate;

    @SerializedName("rateDoc")
    private String mRateDoc;

    @SerializedName("failedDoc")
    private String mFailedDoc;

    /**
     * This flag is a String rather than a boolean, so it is checked by its text. This class does
     * not interpret its value.
     */
    @SerializedName("isReviewOrder")
    private String mIsReviewOrder;

    @SerializedName("isContractCommit")
    private String mIsContractCommit;

    /**
     * 合同编号
     */
    @SerializedName("contractNo")
    private String mContractNo;

    /**
     * 申请单号
     */
    @SerializedName("applyNo")
    private String mApplyNo;

    /**
     * Forward type, URL and status are stored side by side. This class does not check that they
     * agree with each other.
     */
    @SerializedName("forwardType")
    private String mForwardType;

    @SerializedName("forwardUrl")
    private String mForwardUrl;

    @SerializedName("forwardStatus")
    private String mForwardStatus;

    /**
     * All fields start as null until Gson or a setter fills them.
     */
    public SelfLoanHomeData() {

    }

    public String getApplyStatus() {
        return mApplyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.mApplyStatus = applyStatus;
    }

    public String getTotalLimit() {
        return mTotalLimit;
    }

    public void setTotalLimit(String totalLimit) {
        this.mTotalLimit = totalLimit;
    }

    public String getRemainLimit() {
        return mRemainLimit;
    }

    public void setRemainLimit(String remainLimit) {
        this.mRemainLimit = remainLimit;
    }

    public String getLimitStatus() {
        return mLimitStatus;
    }

    public void setLimitStatus(String limitStatus) {
        this.mLimitStatus = limitStatus;
    }

    public String getInterestRate() {
        return mInterestRate;
    }

    public void setInterestRate(String interestRate) {
        this.mInterestRate = interestRate;
    }

    public String getRateDoc() {
        return mRateDoc;
    }

    public void setRateDoc(String doc) {
        this.mRateDoc = doc;
    }

    public String getFailedDoc() {
        return mFailedDoc;
    }

    public void setFailedDoc(String failedDoc) {
        this.mFailedDoc = failedDoc;
    }

    public String getIsReviewOrder() {
        return mIsReviewOrder;
    }

    public void setIsReviewOrder(String isReviewOrder) {
        this.mIsReviewOrder = isReviewOrder;
    }

    public String getIsContractCommit() {
        return mIsContractCommit;
    }

    public void setIsContractCommit(String isContractCommit) {
        this.mIsContractCommit = isContractCommit;
    }

    public String getContractNo() {
        return mContractNo;
    }

    public void setContractNo(String contractNo) {
        this.mContractNo = contractNo;
    }

    public String getApplyNo() {
        return mApplyNo;
    }

    public void setApplyNo(String applyNo) {
        this.mApplyNo = applyNo;
    }

    public String getForwardType() {
        return mForwardType;
    }

    public void setForwardType(String forwardType) {
        this.mForwardType = forwardType;
    }

    public String getForwardUrl() {
        return mForwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.mForwardUrl = forwardUrl;
    }

    /**
     * These accessors keep the field's "m" prefix in their names, unlike the other accessors in
     * this class.
     */
    public String getmForwardStatus() {
        return mForwardStatus;
    }

    public void setmForwardStatus(String mForwardStatus) {
        this.mForwardStatus = mForwardStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fourteen strings are written in field-declaration order, and the Parcel constructor
        // reads them in exactly this order. A new field must be added at the same position in both
        // places.
        dest.writeString(this.mApplyStatus);
        dest.writeString(this.mTotalLimit);
        dest.writeString(this.mRemainLimit);
        dest.writeString(this.mLimitStatus);
        dest.writeString(this.mInterestRate);
        dest.writeString(this.mRateDoc);
        dest.writeString(this.mFailedDoc);
        dest.writeString(this.mIsReviewOrder);
        dest.writeString(this.mIsContractCommit);
        dest.writeString(this.mContractNo);
        dest.writeString(this.mApplyNo);
        dest.writeString(this.mForwardType);
        dest.writeString(this.mForwardUrl);
        dest.writeString(this.mForwardStatus);
    }

    /**
     * Mirrors writeToParcel. Reading one string too few or too many would shift every later value
     * into the wrong field.
     */
    protected SelfLoanHomeData(Parcel in) {
        this.mApplyStatus = in.readString();
        this.mTotalLimit = in.readString();
        this.mRemainLimit = in.readString();
        this.mLimitStatus = in.readString();
        this.mInterestRate = in.readString();
        this.mRateDoc = in.readString();
        this.mFailedDoc = in.readString();
        this.mIsReviewOrder = in.readString();
        this.mIsContractCommit = in.readString();
        this.mContractNo = in.readString();
        this.mApplyNo = in.readString();
        this.mForwardType = in.readString();
        this.mForwardUrl = in.readString();
        this.mForwardStatus = in.readString();
    }

    public static final Creator<SelfLoanHomeData> CREATOR = new Creator<SelfLoanHomeData>() {
        @Override
        public SelfLoanHomeData createFromParcel(Parcel source) {
            return new SelfLoanHomeData(source);
        }

        @Override
        public SelfLoanHomeData[] newArray(int size) {
            return new SelfLoanHomeData[size];
        }
    };

    @Override
    public String toString() {
        // Here mForwardStatus is printed before mForwardUrl, the reverse of the declaration and
        // parcel order. This affects only the text output.
        return "SelfLoanHomeData{" +
                "mApplyStatus='" + mApplyStatus + '\'' +
                ", mTotalLimit='" + mTotalLimit + '\'' +
                ", mRemainLimit='" + mRemainLimit + '\'' +
                ", mLimitStatus='" + mLimitStatus + '\'' +
                ", mInterestRate='" + mInterestRate + '\'' +
                ", mRateDoc='" + mRateDoc + '\'' +
                ", mFailedDoc='" + mFailedDoc + '\'' +
                ", mIsReviewOrder='" + mIsReviewOrder + '\'' +
                ", mIsContractCommit='" + mIsContractCommit + '\'' +
                ", mContractNo='" + mContractNo + '\'' +
                ", mApplyNo='" + mApplyNo + '\'' +
                ", mForwardType='" + mForwardType + '\'' +
                ", mForwardStatus='" + mForwardStatus + '\'' +
                ", mForwardUrl='" + mForwardUrl + '\'' +
                '}';
    }
}
