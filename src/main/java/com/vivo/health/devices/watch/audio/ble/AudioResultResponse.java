/*
 * Holds the integer code returned for a result message, as response id RESULT_CMD_ID under
 * business id 19; unlike the other responses here it sets no priority and has no setter for code.
 */
package com.vivo.health.devices.watch.audio.ble;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AudioResultResponse extends Response {
    @Override
    public int getCommandId() {
        return AudioBleConstants.RESULT_CMD_ID;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        // A null payload throws NullPointerException before the try; unpacking failures are only
        // printed.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 19;
    }
}
