/*
 * Server reply carrying the numeric eid install status and eid code.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespEidStatus {
    public int eidStatus;
    public String eidCode;
}
