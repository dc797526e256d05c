/*
 * Reads the watch's reply to command 0x01 under business 9, unpacking only the code field. Its
 * command ID is InCallProtocol.inCallResId.
 */
package com.vivo.health.devices.watch.incall.ble.model;

import com.vivo.health.devices.watch.incall.ble.InCallProtocol;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class InCallResponse extends Response {
    @Override
    public int getCommandId() {
        return InCallProtocol.inCallResId;
    }

    @Override
    public void parsePayload(byte[] bytes) {
        // bytes is dereferenced for its length, so a null payload throws here; the full array is
        // read starting at 0.
        MessageUnpacker payloadUnpacker = MessagePack.newDefaultUnpacker(bytes, 0, bytes.length);
        try {
            // An IOException is printed and swallowed, leaving the caller without a parse error.
            unpackCode(payloadUnpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 9;
    }
}
