package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * The watch has new sleep base data; business 20, command 48.
 */
@MsgPackData
public class HealthBaseDataReadyRequest extends Request {

    /** 1 when the user has left bed, so the night can be closed. */
    @MsgPackFieldOrder(order = 100)
    public int outSleepFlag;

    @Override
    public String toString() {
        return super.toString() + " outSleepFlag:" + outSleepFlag;
    }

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
        return 48;
    }
}
