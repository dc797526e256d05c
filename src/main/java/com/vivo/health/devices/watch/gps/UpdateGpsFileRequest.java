package com.vivo.health.devices.watch.gps;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Command 1 from the watch. Its type is forwarded to the server, and the result replies answer
 * it.
 */
@MsgPackData
public class UpdateGpsFileRequest extends Request {


    @MsgPackFieldOrder(order = 1)
    public int type;
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 48;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}
