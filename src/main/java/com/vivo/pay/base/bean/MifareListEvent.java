/*
 * Carries the outcome of a door-card operation that changed the card list: the change type,
 * whether it succeeded, the business type and the applet id.
 */
package com.vivo.pay.base.bean;

/**
 * A door-card operation changed the card list.
 */
public class MifareListEvent {

    /**
     * What happened to the list.
     */
    public int type;
    public boolean isSuccess;
    public String bizType;
    public String aid;

    public MifareListEvent(int type, boolean isSuccess, String bizType, String aid) {
        this.type = type;
        this.isSuccess = isSuccess;
        this.bizType = bizType;
        this.aid = aid;
    }

    @Override
    public String toString() {
        // bizType and aid are quoted so that a null value and an empty one can be told apart in
        // the text.
        return "MifareListEvent{type=" + type + ", isSuccess=" + isSuccess + ", bizType='" + bizType
                + "', aid='" + aid + "'}";
    }
}
