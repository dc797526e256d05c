/*
 * Request with an empty payload that CompressFileModule.requestFile sends; the watch's reply is
 * decoded as GetFileResponse.
 */
package com.vivo.health.devices.watch.logwatch;

import com.vivo.health.lib.ble.api.message.Request;

public class GetFileRequest extends Request {

    public GetFileRequest() {
    }

    @Override
    public int getBusinessId() {
        return 21;
    }

    @Override
    public int getCommandId() {
        return 5;
    }

    @Override
    public byte[] toPayload() {

        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] bytes) {

    }
}
