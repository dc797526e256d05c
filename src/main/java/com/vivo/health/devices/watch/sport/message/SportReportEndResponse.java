/*
 * Decodes a business id 3, command id 131 message whose payload holds only a status code, read by
 * the inherited unpackCode; toPayload sends no bytes.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SportReportEndResponse extends Response {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);

        try {
            unpackCode(unpacker);
        } catch (IOException e) {
            // The IOException is printed and swallowed, so callers never see it thrown from
            // parsePayload.
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 131;
    }
}
