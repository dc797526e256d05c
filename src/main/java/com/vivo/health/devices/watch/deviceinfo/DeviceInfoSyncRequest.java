/*
 * Request for business 25, command 4, created with priority -1, whose payload is always a
 * zero-length array.
 */
package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.health.lib.ble.api.message.Request;

public class DeviceInfoSyncRequest extends Request {

    public DeviceInfoSyncRequest() {
        setPriority(-1);
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 25;
    }

    @Override
    public int getCommandId() {
        return 4;
    }
}
