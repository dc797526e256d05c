/*
 * Describes the reply to business id 26 under the health command constant healthResCmd8;
 * parsePayload reads nothing, so any bytes the watch puts in the body are dropped.
 */
package com.vivo.health.devices.watch.falldetection.ble;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class FallNoticeGetCanSendResponse extends Response {
    @Override
    public int getCommandId() {
        return CommandId.HEALTH.healthResCmd8;
    }

    @Override
    public int getBusinessId() {
        return 26;
    }

    @Override
    public void parsePayload(byte[] buf) {
    }
}
