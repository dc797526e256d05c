package com.vivo.pay.base.bean;

/**
 * Progress (0 to 100) of a door-card operation of the given business type.
 */
public class MifareProgressEvent {

    public String bizType;
    public int progress;

    public MifareProgressEvent(String bizType, int progress) {
        this.bizType = bizType;
        this.progress = progress;
    }
}
