/*
 * Serializable record of one card on the device: identifiers, last digits, state, issuer and
 * product, plus an ssid and sign pair stored by setDownloadEvent. Gson reads the card state from
 * the key "status"; every other field uses its own name as the key.
 */
package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceCard implements Serializable {

    /**
     * The six STATE_ strings name values for mCardState, but setCardState does not check against
     * them.
     */
    public static final String STATE_DOWNLOADED = "DOWNLOADED";

    public static final String STATE_INITIALED = "INITIALED";

    public static final String STATE_ACTIVATED = "ACTIVATED";

    public static final String STATE_PENDING = "PENDING";

    public static final String STATE_DELETING = "DELETING";

    public static final String STATE_LOCK_OUT = "LOCK_OUT";

    /**
     * The keys here and on mLastDigits and mCardProductId equal the field names; the annotation
     * keeps the JSON names fixed if a field is renamed.
     */
    @SerializedName("mVirtualCardRefId")
    private String mVirtualCardRefId;

    private String mVirtualCardNum;

    @SerializedName("mLastDigits")
    private String mLastDigits;

    private String mPhoneNumber;

    private String mCardType;

    /**
     * Filled from the JSON key status, not mCardState.
     */
    @SerializedName("status")
    private String mCardState;

    private String mIssuerId;

    @SerializedName("mCardProductId")
    private String mCardProductId;

    private String mCardReferenceId;

    private String mIdvMethods;

    private String mAid;

    /**
     * A primitive, so it is 0 when never set or when absent from the JSON.
     */
    private int mOrder;

    private String mSsid;

    private String mSign;

    /**
     * Sets both values together; they are read back separately through getDownloadSsid and
     * getDownloadSign.
     */
    public void setDownloadEvent(String ssid, String sign) {
        this.mSsid = ssid;
        this.mSign = sign;
    }

    public String getDownloadSsid() {
        return mSsid;
    }

    public String getDownloadSign() {
        return mSign;
    }

    public String getVirtualCardNum() {
        return mVirtualCardNum;
    }

    public void setVirtualCardNum(String virtualCardNum) {
        mVirtualCardNum = virtualCardNum;
    }

    public String getVirtualCardRefId() {
        return mVirtualCardRefId;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        mVirtualCardRefId = virtualCardRefId;
    }

    public String getLastDigits() {
        return mLastDigits;
    }

    public void setLastDigits(String lastDigits) {
        mLastDigits = lastDigits;
    }

    public String getIssuerId() {
        return mIssuerId;
    }

    public void setIssuerId(String issuerId) {
        mIssuerId = issuerId;
    }

    public String getCardState() {
        return mCardState;
    }

    public void setCardState(String cardState) {
        mCardState = cardState;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getCardProductId() {
        return mCardProductId;
    }

    public void setCardProductId(String cardProductId) {
        mCardProductId = cardProductId;
    }

    public String getIdvMethods() {
        return mIdvMethods;
    }

    public void setIdvMethods(String idvMethods) {
        mIdvMethods = idvMethods;
    }

    public String getCardReferenceId() {
        return mCardReferenceId;
    }

    public void setCardReferenceId(String cardReferenceId) {
        mCardReferenceId = cardReferenceId;
    }

    public String getAid() {
        return mAid;
    }

    public void setAid(String aid) {
        mAid = aid;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    @Override
    public String toString() {
        // Prints all fields, including mSsid and mSign, with the strings in single quotes.
        return "DeviceCard{" +
                "mVirtualCardRefId='" + mVirtualCardRefId + '\'' +
                ", mVirtualCardNum='" + mVirtualCardNum + '\'' +
                ", mLastDigits='" + mLastDigits + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mCardType='" + mCardType + '\'' +
                ", mCardState='" + mCardState + '\'' +
                ", mIssuerId='" + mIssuerId + '\'' +
                ", mCardProductId='" + mCardProductId + '\'' +
                ", mCardReferenceId='" + mCardReferenceId + '\'' +
                ", mIdvMethods='" + mIdvMethods + '\'' +
                ", mAid='" + mAid + '\'' +
                ", mOrder=" + mOrder +
                ", mSsid='" + mSsid + '\'' +
                ", mSign='" + mSign + '\'' +
                '}';
    }

    /**
     * Compares five fields by calling equals on this object's values. A null field matches only
     * a null field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an instance of a subclass never equals a DeviceCard.
        if (o == null || getClass() != o.getClass()) return false;

        DeviceCard that = (DeviceCard) o;

        // mVirtualCardNum, mPhoneNumber, mCardType, mIssuerId, mIdvMethods, mAid, mOrder and the
        // download pair are ignored, so cards that differ only there are equal.
        if (mVirtualCardRefId != null ? !mVirtualCardRefId.equals(that.mVirtualCardRefId) : that.mVirtualCardRefId != null) return false;
        if (mLastDigits != null ? !mLastDigits.equals(that.mLastDigits) : that.mLastDigits != null) return false;
        // State is part of equality, so the same card in the DOWNLOADED and ACTIVATED states
        // compares unequal.
        if (mCardState != null ? !mCardState.equals(that.mCardState) : that.mCardState != null) return false;
        if (mCardProductId != null ? !mCardProductId.equals(that.mCardProductId) : that.mCardProductId != null) return false;
        return mCardReferenceId != null ? mCardReferenceId.equals(that.mCardReferenceId) : that.mCardReferenceId == null;

    }

    @Override
    public int hashCode() {
        // Uses only mLastDigits, mCardProductId and mCardReferenceId. These are a subset of the
        // equals fields, so equal cards always share a hash, and a state change leaves the hash
        // unchanged.
        int result = mLastDigits != null ? mLastDigits.hashCode() : 0;
        // Standard fold with multiplier 31. With hashes a, b and c for last digits, product and
        // reference, the result is (31*a+b)*31+c, wrapping on int overflow; a null field counts as
        // 0.
        result = 31 * result + (mCardProductId != null ? mCardProductId.hashCode() : 0);
        result = 31 * result + (mCardReferenceId != null ? mCardReferenceId.hashCode() : 0);
        return result;
    }
}
