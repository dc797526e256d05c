/*
 * Holds three result strings. resultMsg also has a getter and setter, although the field itself is
 * public.
 */
package com.vivo.pay.base.buscard.http.entities;

public class ShangHaiResultCommon {
    public String resultCd;
    public String resultCode;
    public String resultMsg;

    public String getResultMsg() {
        return this.resultMsg;
    }

    public void setResultMsg(String str) {
        this.resultMsg = str;
    }
}
