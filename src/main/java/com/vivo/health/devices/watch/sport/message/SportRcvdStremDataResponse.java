/*
 * Defines a message with business id 3 and command id 135 whose toPayload returns an empty array
 * and whose parsePayload reads nothing, so only its ids matter.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.message.Response;

public class SportRcvdStremDataResponse extends Response {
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
        return 135;
    }
}
