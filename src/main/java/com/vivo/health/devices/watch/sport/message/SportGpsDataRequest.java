/*
 * Defines a request under business id 3 and command id 7 with two annotated ints, type at order 1
 * and length at order 2; the toPayload body here emits an empty array and parsePayload ignores its
 * input.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class SportGpsDataRequest extends Request {

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 7;
    }
    @MsgPackFieldOrder(order = 1)
    public int type;
    @MsgPackFieldOrder(order = 2)
    public int length;
}
