/*
 * Reads the reply with business id 250 and command id 176 by giving the inherited unpackCode a
 * MessagePack unpacker over the payload.
 */
package com.vivo.health.devices.watch.logwatch.sensor_log;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class LogSensorStartResponse extends Response {
    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // An IOException here is printed and swallowed, so parsePayload never passes it to its
            // caller.
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 250;
    }

    @Override
    public int getCommandId() {
        return 176;
    }
}
