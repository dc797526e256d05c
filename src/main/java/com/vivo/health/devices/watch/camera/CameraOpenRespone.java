/*
 * The watch's reply to the open-camera message. CameraModule.onInit registers it for decoding. Its
 * payload is the inherited code.
 */
package com.vivo.health.devices.watch.camera;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class CameraOpenRespone extends Response {
    @Override
    public int getCommandId() {
        return CommandId.Camera.cameraResCmd4;
    }

    @Override
    public byte[] toPayload() {
        // Packs code as one MessagePack integer. If packing throws, the stack trace is printed and
        // the buffered bytes are returned.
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
