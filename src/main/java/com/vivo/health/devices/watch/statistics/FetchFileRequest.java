/*
 * Request with an empty payload under business 22, command 5; StatisticsModule's task sends it
 * synchronously to ask the device for its statistics file.
 */
package com.vivo.health.devices.watch.statistics;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class FetchFileRequest extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 22;
    }

    @Override
    public int getCommandId() {
        return 5;
    }
}
