package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Unbind sent by either side.
 */
@MsgPackData
public class AppleWatchUnBindRequest extends Request {
    @Override
    public int getBusinessId() {
        return 161;
    }

    @Override
    public int getCommandId() {
        return 3;
    }

    /** Packed from the annotated fields by the link. */
    @Override
    public byte[] toPayload() {
        return null;
    }
}
