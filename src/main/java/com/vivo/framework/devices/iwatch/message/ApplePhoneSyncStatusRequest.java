package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Asks the watch for its current state.
 */
@MsgPackData
public class ApplePhoneSyncStatusRequest extends Request {
    @Override
    public int getBusinessId() {
        return 164;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    /** Packed from the annotated fields by the link. */
    @Override
    public byte[] toPayload() {
        return null;
    }
}
