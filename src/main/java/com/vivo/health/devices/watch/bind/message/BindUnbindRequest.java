/*
 * Unbind request with no payload, sent as business 15, command 8.
 */
package com.vivo.health.devices.watch.bind.message;

public class BindUnbindRequest extends BaseRequest {

    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public byte[] toPayload() {
        // The message consists only of its ids.
        return new byte[0];
    }

    @Override
    public String toString() {
        return "BindUnbindRequest";
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 8;
    }
}
