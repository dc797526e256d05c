/*
 * Server reply saying whether an eid exists, with its CPLC text.
 */
package com.vivo.pay.base.eid.http.entities;

/**
 * The toString output lists hasEid and eidCplc on separate lines.
 */
public class RespEidExist {
    public int hasEid;
    public String eidCplc;
    @Override
    public String toString() {
        return "hasEid = " + hasEid + "\neidCplc = " + eidCplc + "\n";
    }
}
