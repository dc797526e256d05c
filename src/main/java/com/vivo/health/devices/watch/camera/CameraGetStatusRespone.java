/*
 * The phone's reply to the watch's status query. Its code holds the value from
 * CameraModule.getCode(), packed as one MessagePack integer.
 */
package com.vivo.health.devices.watch.camera;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class CameraGetStatusRespone extends Response {
    @Override
    public int getCommandId() {
        return CommandId.Camera.cameraResCmd1;
    }

    @Override
    public byte[] toPayload() {
        // If packing throws, the stack trace is printed and the bytes buffered so far are
        // returned, which may be none.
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
