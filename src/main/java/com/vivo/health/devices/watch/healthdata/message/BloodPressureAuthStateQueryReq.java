package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * The watch asks whether the user has joined the blood pressure plan; business 20, command 21.
 */
@MsgPackData
public class BloodPressureAuthStateQueryReq extends Request {

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 21;
    }
}
