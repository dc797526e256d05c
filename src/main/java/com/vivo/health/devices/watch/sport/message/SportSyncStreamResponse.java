/*
 * Defines a message with business id 3 and command id 133 whose toPayload is empty and whose
 * parsePayload reads nothing.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.message.Response;

public class SportSyncStreamResponse extends Response {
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
        return 133;
    }
}
