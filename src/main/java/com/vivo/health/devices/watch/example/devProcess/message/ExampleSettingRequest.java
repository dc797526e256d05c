/*
 * Request with business id 255 and command id 2 holding one int field, isOpen, marked for
 * MessagePack field order 100.
 */
package com.vivo.health.devices.watch.example.devProcess.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class ExampleSettingRequest extends Request {
    @MsgPackFieldOrder(order = 100)
    public int isOpen;

    @Override
    public int getBusinessId() {
        return 255;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    @Override
    public byte[] toPayload() {
        // Returns an empty array whatever isOpen holds.
        return new  byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {

    }


    @Override
    public String toString() {
        // Text form for logs: isOpen = 1 gives "SosSettingRequest:isOpen:1".
        return  "SosSettingRequest:" +
                "isOpen:" + isOpen;
    }
}
