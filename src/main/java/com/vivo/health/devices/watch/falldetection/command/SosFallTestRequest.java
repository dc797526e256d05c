/*
 * Defines a BLE request for the SOS fall test, identified by business id 0x1A and command id 5.
 * Its own payload encoding yields no bytes, and its payload parsing does nothing.
 */
package com.vivo.health.devices.watch.falldetection.command;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/*
*sos测试
 */
@MsgPackData
public class SosFallTestRequest extends Request {
    @MsgPackFieldOrder(order = 100)
    public int code;

    @Override
    public int getBusinessId() {
        return 0x1A;
    }

    @Override
    public int getCommandId() {
        return 5;
    }

    @Override
    public byte[] toPayload() {
        // An empty array, not null, is returned, so callers get a zero-length payload.
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] data) {

    }
}
