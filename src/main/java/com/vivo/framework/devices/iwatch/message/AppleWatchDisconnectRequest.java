package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Tells the watch that the phone closes the link.
 */
@MsgPackData
public class AppleWatchDisconnectRequest extends Request {
    @MsgPackFieldOrder(order = 1)
    public String watchId;

    @Override
    public int getBusinessId() {
        return 161;
    }

    @Override
    public int getCommandId() {
        return 4;
    }

    /** Packed from the annotated fields by the link. */
    @Override
    public byte[] toPayload() {
        return null;
    }

    @Override
    public String toString() {
        return super.toString() + " watchId:" + watchId;
    }
}
