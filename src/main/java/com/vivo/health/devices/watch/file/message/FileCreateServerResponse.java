/*
 * Answer to command 0xa under business id 0, as command 0x8a. It always sends one zero byte, and
 * parsePayload reads nothing, so result is left untouched.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.lib.ble.api.message.Response;

public class FileCreateServerResponse extends Response {
    public int result;

    @Override
    public byte[] toPayload() {
        byte[] result = new byte[1];
        result[0] = 0;
        return result;
    }

    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public int getBusinessId() {
        return 0;
    }

    @Override
    public int getCommandId() {
        return 0x8a;
    }
}
