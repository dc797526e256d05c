/*
 * Sends command id 10 with a one-byte zero payload and leaves reading any reply to
 * BaseFileRequest.parsePayload.
 */
package com.vivo.health.devices.watch.file;

import com.vivo.health.devices.watch.file.message.BaseFileRequest;

public class FileConnectRequest extends BaseFileRequest {

    @Override
    public byte[] toPayload() {
        return new byte[]{0};
    }

    @Override
    public int getCommandId() {
        return 10;
    }

    @Override
    public void parsePayload(byte[] buf) {
        super.parsePayload(buf);
    }
}
