/*
 * Defines a request with business id 3 and command id 3 and an empty toPayload; with no
 * parsePayload override, decoding falls to the inherited Request behaviour.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class SportReportEndRequest extends Request {

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 3;
    }
}
