/*
 * Holds a single order number in one public field, with no parcel support.
 */
package com.vivo.pay.base.mifare.bean;

public class MifareDirectOrderInfo {
    public String orderNo;
}
