/*
 * Defines a request with business id 3 and command id 11 that holds two ints, code then type,
 * ranked by MsgPackFieldOrder values 100 and 200; the overridden toPayload here returns no bytes
 * and parsePayload reads nothing.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class SportFileSyncResultRequest extends Request {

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
        return 11;
    }

    @MsgPackFieldOrder(order = 100)
    public int code;
    @MsgPackFieldOrder(order = 200)
    public int type;
}
