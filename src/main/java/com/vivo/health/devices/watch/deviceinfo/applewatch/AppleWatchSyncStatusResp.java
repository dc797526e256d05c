/*
 * Reply to the status push, with an empty body. parsePayload reads nothing, and getCommandId maps
 * command 1 through Message.resCmdId, so the reply carries the reply id for the request's command.
 */
package com.vivo.health.devices.watch.deviceinfo.applewatch;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Answer to AppleWatchSyncStatusRequest. Business 164.
 */
@MsgPackData
public class AppleWatchSyncStatusResp extends Response {

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 164;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(1);
    }
}
