package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Plan state for the watch: code 0 when the user has joined the blood pressure plan, 1 otherwise; business 20, answer to command 21.
 */
@MsgPackData
public class BloodPressureAuthStateQueryReS extends Response {

    @Override
    public void parsePayload(byte[] buff) {
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(21);
    }
}
