/*
 * Message the watch sends to stop a blood pressure measurement, on business 20, command 58. It
 * names the measurement by sessionId, and its toPayload returns no bytes of its own.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * The watch stops a blood pressure measurement; business 20, command 58.
 */
@MsgPackData
public class BloodPressureAbortReq extends Request {

    @MsgPackFieldOrder(order = 100)
    public int sessionId;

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
        return 58;
    }
}
