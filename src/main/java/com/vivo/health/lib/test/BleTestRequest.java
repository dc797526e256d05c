/*
 * Minimal BLE Message whose business and command ids are both 0 and whose toPayload hands back the
 * payload field as is.
 */
package com.vivo.health.lib.test;

import com.vivo.health.lib.ble.api.message.Message;

public class BleTestRequest extends Message {
    @Override
    public int getBusinessId() {
        return 0;
    }

    @Override
    public int getCommandId() {
        return 0;
    }

    byte[] payload;
    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public byte[] toPayload() {
        return payload;

    }
}
