package com.vivo.pay.base.http.entities;

/**
 * The server's answer to starting a card shift-out: whether a phone number is needed and known,
 * and how many shifts the card has used.
 */
public class ShiftInitInfo {
    public String hasPhone;
    public String isNeedPhone;
    public int existShiftCount;
    public int shiftCountStatus;
}
