/*
 * The phone's reply to the watch's exit-page message, sent by CameraModule once it has stopped
 * reporting. Its payload is the inherited code.
 */
package com.vivo.health.devices.watch.camera;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class CameraExitPageRespone extends Response {
    @Override
    public int getCommandId() {
        return CommandId.Camera.cameraResCmd3;
    }

    @Override
    public byte[] toPayload() {
        // Packs code as one MessagePack integer. CameraModule never sets code on this reply, so it
        // carries whatever the field already held.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 12;
    }

    @Override
    public void parsePayload(byte[] payload) {

    }
}
