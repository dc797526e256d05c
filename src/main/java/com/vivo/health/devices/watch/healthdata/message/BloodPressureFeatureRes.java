package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Blood pressure feature of the watch; business 20, answer to command 56.
 */
@MsgPackData
public class BloodPressureFeatureRes extends Response {

    /** 1 when the watch can measure blood pressure. */
    @MsgPackFieldOrder(order = 100)
    public int support;

    @Override
    public void parsePayload(byte[] buff) {
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(56);
    }
}
