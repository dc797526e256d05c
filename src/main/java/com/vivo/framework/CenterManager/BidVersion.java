package com.vivo.framework.CenterManager;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

/**
 * Protocol version of one business (bid) as supported by the phone or the watch; the two sides
 * exchange lists of these when they bind.
 */
@MsgPackData
public class BidVersion {

    @MsgPackFieldOrder(order = 1)
    public int bid;
    @MsgPackFieldOrder(order = 2)
    public int version;

    public BidVersion() {
    }

    public BidVersion(int bid, int version) {
        this.bid = bid;
        this.version = version;
    }

    @Override
    public String toString() {
        return "BidVersion{bid=" + bid + ", version=" + version + '}';
    }
}
