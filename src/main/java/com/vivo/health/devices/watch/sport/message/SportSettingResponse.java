/*
 * Decodes a business id 3, command id 129 message by reading only the status code through the
 * inherited unpackCode, while keeping the inherited toPayload. An IOException during that read is
 * printed rather than rethrown, so parsePayload returns normally.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@MsgPackData
public class SportSettingResponse extends Response {
    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);

        try {
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 129;
    }
}
