/*
 * Bind-state query request with an empty payload, sent as business 15, command 9, and marked with
 * MsgPackData like its base class.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;

@MsgPackData
public class BindGetBindRequest extends BaseRequest {

    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public byte[] toPayload() {
        // The query carries no arguments, so the message consists only of its ids.
        return new byte[0];
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindGetBindRequest:");
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 9;
    }
}
