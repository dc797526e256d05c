package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Second version of the state request; the answer carries only its code.
 */
@MsgPackData
public class ApplePhoneSyncStatusRequestV2 extends Request {
    @Override
    public int getBusinessId() {
        return 164;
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
