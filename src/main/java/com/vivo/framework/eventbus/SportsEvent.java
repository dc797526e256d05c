/*
 * Event carrying an int type set by the constructor; defaultType stays 4 and extra stays 0, since
 * nothing assigns them afterwards.
 */
package com.vivo.framework.eventbus;

/**
 * Description :运动
 */
public class SportsEvent {
    //运动类型
    private int type = 0;

    private int defaultType = 4;

    private int extra = 0;

    public SportsEvent(int type) {
        this.type = type;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public int getType() {
        return type;
    }

    public int getExtra() {
        return extra;
    }
}
