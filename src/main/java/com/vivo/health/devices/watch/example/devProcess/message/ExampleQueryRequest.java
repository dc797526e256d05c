/*
 * Request with business id 255 and command id 1 that carries no payload: it serialises to an empty
 * array and ignores any payload it is given.
 */
package com.vivo.health.devices.watch.example.devProcess.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class ExampleQueryRequest extends Request {
    @Override
    public int getBusinessId() {
        return 255;
    }

    @Override
    public int getCommandId() {

        return 1;
    }

    @Override
    public byte[] toPayload() {
        return new  byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {

    }
}
