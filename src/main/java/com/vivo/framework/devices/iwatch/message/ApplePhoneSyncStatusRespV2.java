package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Answer to the second version of the state request.
 */
@MsgPackData
public class ApplePhoneSyncStatusRespV2 extends Response {
    @Override
    public int getBusinessId() {
        return 164;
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
