/*
 * Parses the reply to the alert request. Its command id, alertResCmdId, is derived from the same
 * number 5 the request uses, and the payload holds only what the inherited unpackCode reads.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.devices.watch.alarm.ble.AlarmBleConstants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmAlertResponse extends Response {


    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return AlarmBleConstants.alertResCmdId;
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            unpackCode(unpacker);
        } catch (IOException e) {
            // A malformed payload is only logged, so the caller sees whatever state the object had
            // before parsing.
            e.printStackTrace();
        }
    }

}
