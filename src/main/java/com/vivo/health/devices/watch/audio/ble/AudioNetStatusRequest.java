/*
 * Builds the net status request under business id 19 and command 5 with an empty body;
 * AudioNetStatusResponse reports NET_STATUS_CMD_ID, built from the same number 5.
 */
package com.vivo.health.devices.watch.audio.ble;

import com.vivo.health.lib.ble.api.message.Request;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class AudioNetStatusRequest extends Request{

    @Override
    public byte[] toPayload() {
        // No value is packed, so the returned payload is empty.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        return packer.toByteArray();
    }


    @Override
    public int getBusinessId() {
        return 19;
    }

    @Override
    public int getCommandId() {
        return 5;
    }
}
