/*
 * Request model for an NFC Alipay payment. Its private fields carry Gson @SerializedName keys, so
 * Gson reads and writes JSON under names that differ from the Java field names. It does not extend
 * BaseRequest, so it has no parseJson, and its JSON form comes from whatever Gson call the caller
 * makes. Every value, the amount included, is a String and is sent and read exactly as given.
 */
package com.vivo.wallet.pay.plugin.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p> Description : nfc支付宝支付请求参数实体</p>
 */

public class ComsumeNfcAliPayRequest {

    @SerializedName("appId")
    private String mAppId;// appId

    @SerializedName("merchantNo")
    private String mMerchantNo;

    /**
     * The JSON key is outTradeOrderNo, so an incoming outTradeOrderNo fills mOrderNo and is read
     * through getOrderNo.
     */
    @SerializedName("outTradeOrderNo")
    private String mOrderNo;// 订单号

    /**
     * The field and its accessors are spelled Produce, but the JSON key is productName; the
     * description field below follows the same pattern with productDesc.
     */
    @SerializedName("productName")
    private String mProduceName;// 商品名称

    @SerializedName("productDesc")
    private String mProduceDesc;// 商品描述

    @SerializedName("productId")
    private String mProductId;// 商品id

    /**
     * Exposed in JSON as totalFee. Because it is a String, nothing here formats or range-checks
     * it, so the caller supplies the exact text that is sent.
     */
    @SerializedName("totalFee")
    private String mAmount;// 支付金额

    /**
     * Gson key matching is case-sensitive, so only the all-lowercase key merchantname fills this
     * field; a merchantName key in the JSON would be ignored.
     */
    @SerializedName("merchantname")
    private String mMerchantName;

    @SerializedName("signType")
    private String mSignType;

    @SerializedName("sign")
    private String mSign;

    @SerializedName("payServiceType")
    private String mPayServiceType;

    @SerializedName("currencyType")
    private String mCurrencyType;

    @SerializedName("extInfo")
    private String mExtInfo;

    @SerializedName("notifyURL")
    private String mNotifyURL;

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public String getProduceDesc() {
        return mProduceDesc;
    }

    public void setProduceDesc(String mProduceDesc) {
        this.mProduceDesc = mProduceDesc;
    }

    public String getProduceName() {
        return mProduceName;
    }

    public void setProduceName(String mProduceName) {
        this.mProduceName = mProduceName;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getMerchantNo() {
        return mMerchantNo;
    }

    public void setMerchantNo(String mMerchantNo) {
        this.mMerchantNo = mMerchantNo;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    public void setMerchantName(String mMerchantName) {
        this.mMerchantName = mMerchantName;
    }

    public String getSignType() {
        return mSignType;
    }

    public void setSignType(String mSignType) {
        this.mSignType = mSignType;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String mSign) {
        this.mSign = mSign;
    }

    public String getPayServiceType() {
        return mPayServiceType;
    }

    public void setPayServiceType(String mPayServiceType) {
        this.mPayServiceType = mPayServiceType;
    }

    public String getCurrencyType() {
        return mCurrencyType;
    }

    public void setCurrencyType(String mCurrencyType) {
        this.mCurrencyType = mCurrencyType;
    }

    public String getNotifyURL() {
        return mNotifyURL;
    }

    public void setNotifyURL(String mNotifyURL) {
        this.mNotifyURL = mNotifyURL;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public void setExtInfo(String mExtInfo) {
        this.mExtInfo = mExtInfo;
    }
}
