/*
 * Fixed signal with business id 0 and command 0xa. Its payload is always the single byte 0, and
 * parsing defers to the base Request.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.lib.ble.api.message.Request;

/**
 * 告诉手表文件的服务端已经打开
 */
public class FileCreateServerRequest extends Request {
    @Override
    public byte[] toPayload() {
        byte[] result = new byte[1];
        result[0] = 0;
        return result;
    }

    @Override
    public void parsePayload(byte[] payload) {
        super.parsePayload(payload);
    }

    @Override
    public int getBusinessId() {
        return 0;
    }

    @Override
    public int getCommandId() {
        return 0xa;
    }
}
