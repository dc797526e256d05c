/*
 * Builds the business 9, command 0x06 request, whose msgpack payload is a single string taken from
 * the number field.
 */
package com.vivo.health.devices.watch.incall.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class DeleteNoGetCallRequest extends Request {
    public String number;
    @Override
    public int getBusinessId() {
        return 9;
    }

    @Override
    public int getCommandId() {
        return 0x06;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // An IOException is only printed, and toByteArray below still returns whatever the
            // packer holds.
            packStringOrEmptyStr(packer, number);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        return "DeleteNoGetCallRequest{" +
                "number='" + number + '\'' +
                '}';
    }
}
