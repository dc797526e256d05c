package com.vivo.health.devices.watch.gps.v2;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Answer to the watch's request to start the phone's GPS: code 0 started, 1 not, with the reason
 * (0 none, 2 to 4 a phone the GPS configuration excludes). Business 48, answer to command 10.
 */
@MsgPackData
public class GPSDataStartRspV2 extends Response {

    @MsgPackFieldOrder(order = 100)
    public int errorReason;

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 48;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(10);
    }

    @Override
    public String toString() {
        return super.toString() + " errorReason:" + errorReason;
    }
}
