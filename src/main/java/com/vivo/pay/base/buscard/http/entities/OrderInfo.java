/*
 * Holds one order: order numbers from several sources, card fields, amounts as longs, promotion
 * text, status and a list of PayCatalogs payment choices. toString prints every field except
 * deviceCardPicUrl.
 */
package com.vivo.pay.base.buscard.http.entities;

import java.util.List;

public class OrderInfo {
    public String actType;
    public String aid;
    public String appCode;
    public String bizType;
    public long cardFee;
    public String cardNo;
    public String cardPicUrl;
    /**
     * cardcode and cardname are lower-case here, unlike cardCode and cardName in the other
     * classes.
     */
    public String cardcode;
    public String cardname;
    public String code;
    public String cupsOrderNo;
    public String deviceCardPicUrl;
    public String merchantName;
    public String msg;
    public long orderFee;
    public String orderNo;
    public String orderStatus;
    public String orderVivoNo;
    /**
     * May be null, and toString then prints "null" for it.
     */
    public List<PayCatalogs> payCatalogs;
    public String payChannel;
    public String productDesc;
    public String promotion;
    /**
     * promotionFee is a String, while the other amounts are longs.
     */
    public String promotionFee;
    public String promotionUrl;
    public long rechargeFee;
    public long totalFee;

    @Override
    public String toString() {
        // payCatalogs is printed through List.toString. PayCatalogs has no toString, so each
        // element shows as a class name and hash.
        return "OrderInfo{orderNo='" + this.orderNo + "', cupsOrderNo='" + this.cupsOrderNo + "', merchantName='" + this.merchantName + "', productDesc='" + this.productDesc + "', totalFee=" + this.totalFee + ", promotionFee='" + this.promotionFee + "', promotion='" + this.promotion + "', promotionUrl='" + this.promotionUrl + "', actType='" + this.actType + "', payCatalogs=" + this.payCatalogs + ", orderStatus='" + this.orderStatus + "', code='" + this.code + "', bizType='" + this.bizType + "', orderVivoNo='" + this.orderVivoNo + "', cardNo='" + this.cardNo + "', appCode='" + this.appCode + "', payChannel='" + this.payChannel + "', cardPicUrl='" + this.cardPicUrl + "', aid='" + this.aid + "', msg='" + this.msg + "', cardcode='" + this.cardcode + "', cardname='" + this.cardname + "', orderFee=" + this.orderFee + ", cardFee=" + this.cardFee + ", rechargeFee=" + this.rechargeFee + '}';
    }
}
