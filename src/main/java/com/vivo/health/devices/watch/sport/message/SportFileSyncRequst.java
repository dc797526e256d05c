/*
 * Builds a request with business id 3 and command id 4 that carries no data: toPayload sends an
 * empty array and parsePayload ignores its input.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.message.Request;

public class SportFileSyncRequst extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 4;
    }
}
