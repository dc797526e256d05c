package com.vivo.pay.base.buscard.http.entities;

/**
 * Whether a card service is under maintenance.
 */
public class MaintainInfo {
    public boolean isMaintenance;

    @Override
    public String toString() {
        return "MaintainInfo{isMaintenance=" + isMaintenance + "}";
    }
}
