package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Acknowledgement of an unbind.
 */
@MsgPackData
public class AppleWatchUnBindResp extends Response {
    @Override
    public int getBusinessId() {
        return 161;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(3);
    }

    /** Unpacked into the annotated fields by the link. */
    @Override
    protected void parsePayload(byte[] payload) {
    }
}
