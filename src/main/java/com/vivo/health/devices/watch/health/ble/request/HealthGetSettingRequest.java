/*
 * Asks for the health settings using business 20, command 35 and a zero-length payload.
 */
package com.vivo.health.devices.watch.health.ble.request;

import com.vivo.health.lib.ble.api.message.Request;

public class HealthGetSettingRequest extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 35;
    }
}
