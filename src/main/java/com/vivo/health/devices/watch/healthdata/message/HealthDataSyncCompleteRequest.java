package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * The phone has stored the synced health data; business 20, command 36.
 */
@MsgPackData
public class HealthDataSyncCompleteRequest extends Request {

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 36;
    }
}
