/*
 * Holds the order number and two picture URLs that sureOrder returns.
 */
package com.vivo.pay.base.mifare.http.entities;

public class MifareOrderInfo {
    public String orderNo;
    public String cardImgUrl;
    public String deviceCardPicUrl;
}
