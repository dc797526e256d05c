/*
 * Reply to BindUnbindRequest, under command id 136, which is 128 above 8. Parsing hands the
 * payload only to the inherited unpackCode, which reads the result code.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BindUnbindResponse extends Response {

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // No fields follow the code in this reply.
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
        StringBuffer sb = new StringBuffer("BindUnbindResponse:");
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 136;
    }
}
