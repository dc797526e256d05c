/*
 * Request with an empty payload that CompressFileModule.deleteFile sends; the watch's reply is
 * decoded as DeleteFileResponse.
 */
package com.vivo.health.devices.watch.logwatch;

import com.vivo.health.lib.ble.api.message.Request;

public class DeleteFileRequest extends Request {

    public DeleteFileRequest() {
    }

    @Override
    public int getBusinessId() {
        return 21;
    }

    @Override
    public int getCommandId() {
        return 6;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] bytes) {
    }
}
