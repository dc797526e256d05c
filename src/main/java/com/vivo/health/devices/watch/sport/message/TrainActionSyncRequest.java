package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * The strength training actions for the watch, in their order, as a JSON list of id and name.
 */
@MsgPackData
public class TrainActionSyncRequest extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 40;
    }

    @MsgPackFieldOrder(order = 1)
    public String jsonData;
}
