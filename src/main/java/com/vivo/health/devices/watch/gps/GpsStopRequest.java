/*
 * Command 4 of business 48, sent by the watch with no payload. On it, GpsModule stops location,
 * the foreground service, the alarm and screen monitoring.
 */
package com.vivo.health.devices.watch.gps;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class GpsStopRequest extends Request {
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
        return 4;
    }
}
