/*
 * Command 5 of business 48, sent by GpsModule.requestGpsType with an empty payload; the watch's
 * answer is decoded as GpsTypeResponse.
 */
package com.vivo.health.devices.watch.gps;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class GpsTypeRequest extends Request {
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
        return 5;
    }
}
