/*
 * Decodes a MessagePack message (business id 3, command id 132) made of a status code followed by
 * a file name string, storing the name in fileName, which toString then prints.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SportFileSyncResponse extends Response {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);

        try {
            // The unpacker only reads forward, so the inherited code must be read before
            // unpackString or the string read would start at the code's bytes.
            unpackCode(unpacker);
            fileName = unpacker.unpackString();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("SportSyncDataResponse:");
        buffer.append("fileName").append(":").append(fileName).append("||");
        return buffer.toString();
    }


    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 132;
    }

    public String fileName;
}
