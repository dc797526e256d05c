package com.vivo.framework.devices.iwatch.message;

import com.vivo.framework.CenterManager.BidVersion;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.List;

/**
 * Authentication step of a bind, sent by the watch: its ids, a random challenge and its business versions.
 */
@MsgPackData
public class AppleWatchAuthRequest extends Request {
    @MsgPackFieldOrder(order = 1)
    public String watchId;
    @MsgPackFieldOrder(order = 2)
    public String longId;
    @MsgPackFieldOrder(order = 3)
    public long ran;
    @MsgPackFieldOrder(order = 4)
    public List<BidVersion> watchBidVersion;

    @Override
    public int getBusinessId() {
        return 161;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    /** Packed from the annotated fields by the link. */
    @Override
    public byte[] toPayload() {
        return null;
    }

    @Override
    public String toString() {
        return super.toString() + " watchId:" + watchId + " longId:" + longId + " ran:" + ran + " watchBidVersion:" + watchBidVersion;
    }
}
