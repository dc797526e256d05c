/*
 * Defines a request with business id 3 and command id 2 carrying one int, type, at
 * MsgPackFieldOrder 1; toPayload returns no bytes and toString appends type to the inherited text.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class SportSyncDataRequest extends Request {

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return super.toString() + " type:" + type;
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 2;
    }
    @MsgPackFieldOrder(order = 1)
    public int type;
}
