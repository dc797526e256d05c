/*
 * Reply to BindBindRequest, under command id 131, which is 128 above 3. Its payload is read only
 * through the inherited unpackCode, and it has no fields of its own.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BindBindResponse extends Response {

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // No data follows the code in this reply, so nothing else is read.
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] toPayload() {
        // No payload is built for this response; the method returns null.
        return null;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindBindResponse:");
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 131;
    }

}
