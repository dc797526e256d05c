/*
 * Holds one order record: card identity and pictures, order numbers, code and msg, and amounts
 * held as int. toString prints each field except moveType.
 */
package com.vivo.pay.base.buscard.http.entities;

public class DoubtOrderInfo {
    public String aid;
    public String appCode;
    /**
     * bizType is an int here, while the other classes in this package hold it as a String.
     */
    public int bizType;
    public String cardCode;
    /**
     * cardFee, orderFee, payAmt and rechargeFee are ints, unlike the long fees in OrderInfo and
     * EseCoreBean.
     */
    public int cardFee;
    public String cardName;
    public String cardNo;
    public String cardPicUrl;
    public String cardStataus;
    public String code;
    public String comeFrom;
    public String cplc;
    public String cupsOrderNo;
    public String deviceCardPicUrl;
    public String msg;
    public int orderFee;
    public String orderNo;
    public int payAmt;
    public int rechargeFee;
    public String moveType;

    @Override
    public String toString() {
        return "DoubtOrderInfo{orderNo='" + this.orderNo + "', cupsOrderNo='" + this.cupsOrderNo + "', cardCode='" + this.cardCode + "', appCode='" + this.appCode + "', cardName='" + this.cardName + "', aid='" + this.aid + "', cplc='" + this.cplc + "', cardPicUrl='" + this.cardPicUrl + "', deviceCardPicUrl='" + this.deviceCardPicUrl + "', cardNo='" + this.cardNo + "', msg='" + this.msg + "', cardStataus='" + this.cardStataus + "', bizType=" + this.bizType + ", rechargeFee=" + this.rechargeFee + ", cardFee=" + this.cardFee + ", orderFee=" + this.orderFee + ", payAmt=" + this.payAmt + "comeFrom = " + this.comeFrom + ", code='" + this.code + "'}";
    }
}
