package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * The watch starts a blood pressure measurement; business 20, command 54.
 */
@MsgPackData
public class BloodPressureStartReq extends Request {

    @MsgPackFieldOrder(order = 100)
    public int sessionId;
    /** Measuring mode of the watch; 1 is a test run with values given by the watch. */
    @MsgPackFieldOrder(order = 200)
    public int mode;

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
        return 54;
    }
}
