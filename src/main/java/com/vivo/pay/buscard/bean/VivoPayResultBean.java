/*
 * Holds the fields of a wallet payment callback for Gson. Nearly all of them are bound by
 * @SerializedName to camelCase keys without the m prefix. mResultCode and mResultMsg carry no
 * annotation, so under Gson's default naming their keys are the field names themselves. Money,
 * time and card values are all Strings; only the result code and retry count are ints, which stay
 * 0 when their keys are absent.
 */
package com.vivo.pay.buscard.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @desc:vivo钱包回调bean
 */
public class VivoPayResultBean {
    /**
     * Each key equals the field name without the m prefix and with a lowercase first letter.
     * Renaming a field leaves the JSON unchanged as long as its annotation stays, but editing an
     * annotation string stops matching existing payloads.
     */
    @SerializedName("bankCode")
    private String mBankCode;
    @SerializedName("bankName")
    private String mBankName;
    @SerializedName("cardId")
    private String mCardId;
    /**
     * Kept as a String, which preserves leading zeros and long digit runs that a numeric type
     * would drop or overflow.
     */
    @SerializedName("cardNo")
    private String mCardNo;
    @SerializedName("merchantName")
    private String mMerchantName;
    @SerializedName("payErrorMsg")
    private String mPayErrorMsg;
    @SerializedName("payResult")
    private String mPayResult;
    @SerializedName("payTime")
    private String mPayTime;
    @SerializedName("payType")
    private String mPayType;
    @SerializedName("paymentWayCode")
    private String mPaymentWayCode;
    @SerializedName("productDesc")
    private String mProductDesc;
    @SerializedName("requestNo")
    private String mRequestNo;
    private int mResultCode;
    private String mResultMsg;
    /**
     * A missing retryTimes leaves this at 0; the same key is used by AliPayResultBean and
     * WeChatPayResultBean.
     */
    @SerializedName("retryTimes")
    private int mRetryTimes;
    /**
     * The fee arrives as text, so a value such as 1.50 is kept exactly as sent and must be parsed
     * before any arithmetic.
     */
    @SerializedName("totalFee")
    private String mTotalFee;
    @SerializedName("tradeOrderNo")
    private String mTradeOrderNo;

    public String getBankCode() {
        return mBankCode;
    }

    public void setBankCode(String bankCode) {
        mBankCode = bankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getCardId() {
        return mCardId;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    public String getCardNo() {
        return mCardNo;
    }

    public void setCardNo(String cardNo) {
        mCardNo = cardNo;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    public void setMerchantName(String merchantName) {
        mMerchantName = merchantName;
    }

    public String getPayErrorMsg() {
        return mPayErrorMsg;
    }

    public void setPayErrorMsg(String payErrorMsg) {
        mPayErrorMsg = payErrorMsg;
    }

    public String getPayResult() {
        return mPayResult;
    }

    public void setPayResult(String payResult) {
        mPayResult = payResult;
    }

    public String getPayTime() {
        return mPayTime;
    }

    public void setPayTime(String payTime) {
        mPayTime = payTime;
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

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public String getRequestNo() {
        return mRequestNo;
    }

    public void setRequestNo(String requestNo) {
        mRequestNo = requestNo;
    }

    /**
     * Accessor names mix styles (getMResultCode here, getRetryTimes below). Gson reads fields, so
     * these names matter only to Java callers.
     */
    public int getMResultCode() {
        return mResultCode;
    }

    public void setMResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public String getMResultMsg() {
        return mResultMsg;
    }

    public void setMResultMsg(String mResultMsg) {
        this.mResultMsg = mResultMsg;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
    }

    public String getTotalFee() {
        return mTotalFee;
    }

    public void setTotalFee(String totalFee) {
        mTotalFee = totalFee;
    }

    public String getTradeOrderNo() {
        return mTradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        mTradeOrderNo = tradeOrderNo;
    }
}
