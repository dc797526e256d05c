package com.vivo.pay.base.buscard.http.entities;

/**
 * Carries only the account value.
 */
public class DeleteBusCardInitInfo {
    public String account;
    /**
     * "1" when the card can only be deleted in the partner's app.
     */
    public String delIsOnlyPartnerApp;
    public String delNoticeName;
    public String delNotice;
    public String delPartnerAppDplinkName;
    public String delPartnerAppDplink;
    public boolean isMaintenance;
    public String maintenanceDesc;
    /**
     * 1 when the card may be shifted out instead.
     */
    public int allowedShift;
}
