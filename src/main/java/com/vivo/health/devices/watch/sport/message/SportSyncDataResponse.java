/*
 * Decodes a business id 3, command id 130 message holding a status code, then packSize, then
 * packCount, all read in that fixed sequence from one MessagePack unpacker; toString prints the
 * two counts.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SportSyncDataResponse extends Response {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);

        try {
            unpackCode(unpacker);
            // These two ints must come after unpackCode and in this order because the unpacker
            // only moves forward; on IOException any field not yet reached keeps its previous
            // value, 0 on a new instance.
            packSize = unpacker.unpackInt();
            packCount = unpacker.unpackInt();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("SportSyncDataResponse:");
        buffer.append("packSize").append(":").append(packSize).append(",");
        buffer.append("packCount").append(":").append(packCount).append(",");
        return buffer.toString();
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 130;
    }

    public int packSize;
    public int packCount;
}
