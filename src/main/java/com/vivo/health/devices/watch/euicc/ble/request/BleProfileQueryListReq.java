/*
 * Sends a profile query with no content; the reply is registered as BleProfileQueryListResp.
 */
package com.vivo.health.devices.watch.euicc.ble.request;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Asks the watch for its eSIM profiles; business 30, command 1.
 */
@MsgPackData
public class BleProfileQueryListReq extends Request {

    @Override
    public byte[] toPayload() {
        // The empty payload means the business and command ids alone make up the request.
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 30;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}
