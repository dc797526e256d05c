package com.vivo.health.devices.watch.euicc.bean;

import java.io.Serializable;

/**
 * The way an eSIM business is opened for an operator: 0 the operator's own app, 1 the online
 * activation.
 */
public class ChannelItem implements Serializable {

    private final int channelType;

    public ChannelItem(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelType() {
        return channelType;
    }

    @Override
    public String toString() {
        return "ChannelItem(" + channelType + ")";
    }
}
