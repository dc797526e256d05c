/*
 * Builds the business 9, command 0x03 request; HangUpCallResponse carries the matching reply ID.
 */
package com.vivo.health.devices.watch.incall.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class HangUpInCallRequest extends Request {
    @Override
    public int getBusinessId() {
        return 9;
    }

    @Override
    public int getCommandId() {
        return 0x03;
    }


    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // Nothing is packed, so the payload is a zero-length array and the command ID alone
        // carries the meaning.
        return packer.toByteArray();
    }
}
