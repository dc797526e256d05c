/*
 * Carries a single order number string, orderNo, and has no logic.
 */
package com.vivo.pay.base.buscard.http.entities;

public class ApplyVivoOrderNo {
    public String orderNo;
}
