/*
 * Parses the reply to the edit request, matched by editResCmdId, which is built from the request's
 * command number 1. After the result code, the payload holds a short id and a long timestamp.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.devices.watch.alarm.ble.AlarmBleConstants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmEditResponse extends Response {
    public short id;
    public long timestamp;

    public short getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return AlarmBleConstants.editResCmdId;
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            // The fields are read strictly in order: result code, id, timestamp. If a read throws
            // an IOException, the fields after it keep their earlier values, which are 0 on a
            // fresh object.
            unpackCode(unpacker);
            id = unpacker.unpackShort();
            timestamp = unpacker.unpackLong();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AlarmEditResponse{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", code=" + code +
                '}';
    }
}
