/*
 * Reads the reply to a delete request, matched by delResCmdId, which is built from the request's
 * command number 2.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.devices.watch.alarm.ble.AlarmBleConstants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmDelResponse extends Response {

    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return AlarmBleConstants.delResCmdId;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // Reads must follow the sender's order: first whatever unpackCode consumes, then one long
        // timestamp. If an IOException stops parsing, timestamp keeps its previous value, which is
        // 0 on a fresh object.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            unpackCode(unpacker);
            timestamp = unpacker.unpackLong();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AlarmDelResponse{" +
                "code=" + code +
                ", timestamp=" + timestamp +
                '}';
    }
}
