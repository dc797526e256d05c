/*
 * Bind connect-confirm request with no payload, sent as business 15, command 6.
 */
package com.vivo.health.devices.watch.bind.message;

public class BindConnectConfirmRequest extends BaseRequest {

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public byte[] toPayload() {
        // The empty array means the message consists only of its ids.
        return new byte[0];
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindConnectConfirmRequest:");
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 6;
    }
}
