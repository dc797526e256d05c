/*
 * The watch's reply to the close-camera message. CameraModule.onInit registers it so incoming
 * bytes for this command can be matched to it. Its payload is the inherited code.
 */
package com.vivo.health.devices.watch.camera;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class CameraCloseRespone extends Response {
    @Override
    public int getCommandId() {
        return CommandId.Camera.cameraResCmd5;
    }

    @Override
    public byte[] toPayload() {
        // Packs code as a single MessagePack integer. If packing throws, the stack trace is
        // printed and whatever was buffered is returned.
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
