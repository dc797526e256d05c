/*
 * Response for business 255, command 130, that sends no payload and decodes an incoming one with
 * MessagePack, reading just the result code through the inherited unpackCode.
 */
package com.vivo.health.devices.watch.example.devProcess.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@MsgPackData
public class ExampleSettingResponse extends Response {
    @Override
    public int getBusinessId() {
        return 255;
    }

    @Override
    public int getCommandId() {
        return 130;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        // An IOException from a truncated or malformed payload is only printed; parsePayload still
        // returns normally.
        try {
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
