package com.vivo.health.devices.watch.applewatch.ble.response;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * The health data of one kind the Apple Watch sent: its id and the records as JSON. Business 162,
 * answer to command 1.
 */
@MsgPackData
public class BleAppleWatchDataResp extends Response {

    @MsgPackFieldOrder(order = 100)
    public long id;
    @MsgPackFieldOrder(order = 200)
    public String data;

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 162;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(1);
    }

    @Override
    public String toString() {
        return super.toString() + " id:" + id + " data:" + (data == null ? 0 : data.length());
    }
}
