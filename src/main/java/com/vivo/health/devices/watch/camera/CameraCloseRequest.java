/*
 * Message the phone sends to the watch when the camera closes; it has no payload and uses business
 * 12, command 5.
 */
package com.vivo.health.devices.watch.camera;

import com.vivo.health.lib.ble.api.message.Request;

public class CameraCloseRequest extends Request {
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
        return 5;
    }
}
