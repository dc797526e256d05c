/*
 * Command 3 of business 48, received from the watch to ask for the phone's position; it has an
 * empty payload, and GpsModule answers it with a GpsDataResp.
 */
package com.vivo.health.devices.watch.gps;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class GpsDataRequest extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 48;
    }

    @Override
    public int getCommandId() {
        return 3;
    }
}
