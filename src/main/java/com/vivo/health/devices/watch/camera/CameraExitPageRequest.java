/*
 * Message the watch sends to tell the phone it has left the camera page; it has no payload and
 * uses business 12, command 3.
 */
package com.vivo.health.devices.watch.camera;

import com.vivo.health.lib.ble.api.message.Request;

public class CameraExitPageRequest extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 12;
    }

    @Override
    public int getCommandId() {
        return 3;
    }
}
