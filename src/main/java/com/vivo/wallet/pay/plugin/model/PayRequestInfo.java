/*
 * Serializable holder of payment request parameters, with a getter and setter for each field and a
 * toString that prints all of them. Most fields are protected, amount and currencyType are
 * package-private, and orderWay is public. Direct field access therefore reaches differently per
 * field, but every field also has accessors.
 */
package com.vivo.wallet.pay.plugin.model;

import java.io.Serializable;

/**
 * <p> Description : 支付请求参数</p>
 */

public class PayRequestInfo implements Serializable {

    /**
     * Starts as the string 1 on every new instance and keeps that value unless setOrderWay
     * replaces it.
     */
    public String orderWay = "1";

    /**
     * Package-private, so only code in this package can reach it directly; code elsewhere must use
     * getAmount and setAmount.
     */
    String amount;

    String currencyType;

    @Override
    public String toString() {
        // Lists every field except serialVersionUID, with amount and currencyType last even though
        // they are declared near the top.
        return "PayRequestInfo{" +
                "orderWay='" + orderWay + '\'' +
                ", appId='" + appId + '\'' +
                ", outTradeOrderNo='" + outTradeOrderNo + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", mchId='" + mchId + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", signType='" + signType + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", signData='" + signData + '\'' +
                ", amount='" + amount + '\'' +
                ", currencyType='" + currencyType + '\'' +
                '}';
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOutTradeOrderNo() {
        return outTradeOrderNo;
    }

    public void setOutTradeOrderNo(String outTradeOrderNo) {
        this.outTradeOrderNo = outTradeOrderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
    /**
     * Fixed value, so Java serialization keeps accepting previously serialized instances after
     * compatible edits to the class. Changing it makes old serialized data fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -4397656333428415804L;
    /**
     * 支付订单的appid
     */
    protected String appId;
    /**
     * 商户的订单号
     */
    protected String outTradeOrderNo;
    /**
     * 商品描述
     */
    protected String productDesc;
    /**
     * 商户的商户号
     */
    protected String mchId;
    /**
     * 通知地址
     */
    protected String notifyUrl;
    /**
     * 签名方式
     */
    protected String signType;
    /**
     * Extra information carried and printed as given; nothing here parses it.
     */
    protected String extInfo;
    /**
     * 签名
     */
    protected String signData;

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

}
