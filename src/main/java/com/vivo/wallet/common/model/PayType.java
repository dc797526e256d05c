/*
 * Describes one payment method as parsed from JSON: type and way code, card identity and bank,
 * balance, status, per-payment and daily limits, logo, service phone, bind flag and bound mobile
 * number. Every field is kept as a String, so numbers and flags arrive as text and must be parsed
 * before use. Two fields accept an alternate JSON key, which lets the same class read payloads
 * that name them differently.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付方式信息
 */

public class PayType implements Serializable {

    private static final long serialVersionUID = -6144444134874128660L;

    @SerializedName("payType")
    private String mPayType;

    @SerializedName("paymentWayCode")
    private String mPaymentWayCode;

    /**
     * Gson fills this from "cardId" or, when that key is absent, from "bankCardId". When
     * serializing it always writes "cardId". If both keys are present, the one that appears later
     * in the JSON wins.
     */
    @SerializedName(alternate = {"bankCardId"}, value = "cardId")
    private String mCardId;

    @SerializedName("bankName")
    private String mBankName;

    @SerializedName("cardType")
    private String mCardType;

    @SerializedName("cardNo")
    private String mCardNo;

    /**
     * The balance is text, not a number, so any arithmetic needs a null check and parsing first.
     */
    @SerializedName("balance")
    private String mBalance;

    @SerializedName("status")
    private String mStatus;

    /**
     * Both limits are strings as received. Comparing them as text would misorder values such as
     * "900" and "1000", since "9" sorts after "1", so parse them before comparing.
     */
    @SerializedName("onceLimit")
    private String mOnceLimit;

    @SerializedName("dayLimit")
    private String mDayLimit;

    /**
     * Read from "logoUrl" or "logoURL", and written back as "logoUrl".
     */
    @SerializedName(alternate = {"logoURL"}, value = "logoUrl")
    private String mLogoUrl;

    @SerializedName("serviceTelephone")
    private String mServiceTelephone;

    /**
     * A string rather than a boolean, so Gson keeps whatever text the server sends.
     */
    @SerializedName("isBind")
    private String mIsBind;

    @SerializedName("bindMobileNo")
    private String mBindMobileNo;

    /**
     * Includes every field, card number and bound mobile number among them, so logging this object
     * prints them in full.
     */
    @Override
    public String toString() {
        return "PayType{" +
                "mPayType='" + mPayType + '\'' +
                ", mPaymentWayCode='" + mPaymentWayCode + '\'' +
                ", mCardId='" + mCardId + '\'' +
                ", mBankName='" + mBankName + '\'' +
                ", mCardType='" + mCardType + '\'' +
                ", mCardNo='" + mCardNo + '\'' +
                ", mBalance='" + mBalance + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mOnceLimit='" + mOnceLimit + '\'' +
                ", mDayLimit='" + mDayLimit + '\'' +
                ", mLogoUrl='" + mLogoUrl + '\'' +
                ", mServiceTelephone='" + mServiceTelephone + '\'' +
                ", mIsBind='" + mIsBind + '\'' +
                ", mBindMobileNo='" + mBindMobileNo + '\'' +
                '}';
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

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public String getCardNo() {
        return mCardNo;
    }

    public void setCardNo(String cardNo) {
        mCardNo = cardNo;
    }

    public String getBalance() {
        return mBalance;
    }

    public void setBalance(String balance) {
        mBalance = balance;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getOnceLimit() {
        return mOnceLimit;
    }

    public void setOnceLimit(String onceLimit) {
        mOnceLimit = onceLimit;
    }

    public String getDayLimit() {
        return mDayLimit;
    }

    public void setDayLimit(String dayLimit) {
        mDayLimit = dayLimit;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public String getServiceTelephone() {
        return mServiceTelephone;
    }

    public void setServiceTelephone(String serviceTelephone) {
        mServiceTelephone = serviceTelephone;
    }

    public String getIsBind() {
        return mIsBind;
    }

    public void setIsBind(String isBind) {
        mIsBind = isBind;
    }

    public String getBindMobileNo() {
        return mBindMobileNo;
    }

    public void setBindMobileNo(String bindMobileNo) {
        mBindMobileNo = bindMobileNo;
    }
}
