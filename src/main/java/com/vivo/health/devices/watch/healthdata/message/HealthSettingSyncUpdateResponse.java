/*
 * Reply of business 20 to the settings-change command 25, with its id taken from
 * Message.resCmdId(25). parsePayload reads nothing from the bytes.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Acknowledges a settings change; business 20, answer to command 25.
 */
@MsgPackData
public class HealthSettingSyncUpdateResponse extends Response {

    @Override
    public void parsePayload(byte[] buff) {
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(25);
    }
}
