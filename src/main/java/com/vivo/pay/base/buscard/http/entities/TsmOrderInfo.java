/*
 * A plain set of string fields for one order: ids, amount, expiry, notify URL, description, and a
 * sign with its signType; it has no logic.
 */
package com.vivo.pay.base.buscard.http.entities;

public class TsmOrderInfo {
    public String appId;
    public String currencyType;
    public String extInfo;
    public String merchantNo;
    public String notifyURL;
    public String orderExpire;
    public String outTradeOrderNo;
    public String productDesc;
    public String sign;
    public String signType;
    public String totalFee;
}
