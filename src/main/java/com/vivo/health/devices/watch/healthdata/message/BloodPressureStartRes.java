package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Answer to a measurement start: code 0 when a measurement can run; business 20, answer to command 54.
 */
@MsgPackData
public class BloodPressureStartRes extends Response {

    @MsgPackFieldOrder(order = 100)
    public int sessionId;

    @Override
    public void parsePayload(byte[] buff) {
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(54);
    }
}
