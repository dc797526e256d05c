package com.vivo.health.devices.watch.gps.v2;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Answer to the watch's GPS heartbeat: code 0 while the phone's location works, 1 otherwise.
 * Business 48, answer to command 11.
 */
@MsgPackData
public class GPSTickRspone extends Response {

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 48;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(11);
    }
}
