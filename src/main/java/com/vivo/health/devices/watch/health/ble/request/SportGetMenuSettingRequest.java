/*
 * Asks for the sport menu settings using business 3, command 8 and a zero-length payload.
 * parsePayload is overridden to do nothing.
 */
package com.vivo.health.devices.watch.health.ble.request;

import com.vivo.health.lib.ble.api.message.Request;

public class SportGetMenuSettingRequest extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 8;
    }

    @Override
    public void parsePayload(byte[] payload) {
    }
}
