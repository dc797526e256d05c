/*
 * BLE request for business id 0x18 and command id 2, with one MsgPack-ordered field, rebootFlags;
 * its toPayload returns an empty byte array.
 */
package com.vivo.health.devices.watch.btcontrol;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class BTControlPairTestRequest extends Request {
    @MsgPackFieldOrder(order = 1)
    public int rebootFlags;


    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 0x18;
    }

    @Override
    public int getCommandId() {
        return 2;
    }
}
