/*
 * Reads the watch's reply to command 0x05 under business 9, unpacking only the code field. Its
 * command ID is InCallProtocol.userNoGetCallResId.
 */
package com.vivo.health.devices.watch.incall.ble.model;

import com.vivo.health.devices.watch.incall.ble.InCallProtocol;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class UserNoGetCallResponse extends Response {
    @Override
    public int getCommandId() {
        return InCallProtocol.userNoGetCallResId;
    }

    @Override
    public void parsePayload(byte[] bytes) {
        // bytes must not be null, since its length is read; the whole array is unpacked starting
        // at offset 0.
        MessageUnpacker payloadUnpacker = MessagePack.newDefaultUnpacker(bytes, 0, bytes.length);
        try {
            // An IOException is printed and swallowed, so the caller sees no parse failure.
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
