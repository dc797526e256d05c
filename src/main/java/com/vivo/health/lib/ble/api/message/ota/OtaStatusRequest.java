/*
 * Carries a single status string for business 0x17, command 0x01; toPayload encodes it as one
 * MessagePack string and parsePayload reads it back the same way.
 */
package com.vivo.health.lib.ble.api.message.ota;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class OtaStatusRequest extends Request {

    public String status;

    @Override
    public int getBusinessId() {
        return 0x17;
    }

    @Override
    public int getCommandId() {
        return 0x01;
    }

    @Override
    public byte[] toPayload() {
        byte[] result = null;

        MessageBufferPacker pack = MessagePack.newDefaultBufferPacker();

        try {
            pack.packString(status);
        } catch (IOException e) {
            // On an IOException the error is only printed, and whatever the packer holds is still
            // returned as the payload.
            e.printStackTrace();
        }

        result = pack.toByteArray();

        return result;
    }

    @Override
    public void parsePayload(byte[] bytes) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes, 0, bytes.length);

        try {
            // Only the first value is decoded here; the base class is then given the whole array
            // again, starting at offset 0.
            status = unpacker.unpackString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.parsePayload(bytes);
    }

    @Override
    public String toString() {
        return super.toString() + " status:" + status;
    }
}
