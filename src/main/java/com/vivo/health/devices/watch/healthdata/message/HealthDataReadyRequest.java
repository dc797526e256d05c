package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * The health data file asked for by SyncHealthDataRequest is ready on the watch; business 20, command 33.
 */
@MsgPackData
public class HealthDataReadyRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public String fileName;

    @Override
    public String toString() {
        return super.toString() + " fileName:" + fileName;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 33;
    }
}
