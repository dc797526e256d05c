/*
 * Holds three result strings, resultCd, resultCode and resultMsg, and has no logic.
 */
package com.vivo.pay.base.buscard.http.entities;

public class NormalBuscardResultCommon {
    public String resultCd;
    public String resultCode;
    public String resultMsg;
}
