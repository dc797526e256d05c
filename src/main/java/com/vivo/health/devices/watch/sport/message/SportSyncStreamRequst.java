/*
 * Defines a Response-type message with business id 3 and command id 5 that sends an empty payload
 * and ignores any incoming bytes.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.message.Response;

public class SportSyncStreamRequst extends Response {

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
        return 5;
    }
}
