/*
 * Groups a CardType, a promotion string, maintenance flag and text, and openCardInfo and
 * rechargeInfo objects.
 */
package com.vivo.pay.base.buscard.http.entities;

public class TransFee {
    public CardType cardInfo;
    public String hasPromotion;
    public boolean isMaintenance;
    public String maintenanceDesc;
    public OpenCardInfo openCardInfo;
    public Promotion rechargeInfo;
}
