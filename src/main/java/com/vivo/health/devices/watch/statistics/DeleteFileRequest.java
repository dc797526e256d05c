/*
 * Request with an empty payload under business 22, command 6; StatisticsModule sends it after a
 * received archive has been extracted.
 */
package com.vivo.health.devices.watch.statistics;

import com.vivo.health.lib.ble.api.message.Request;

public class DeleteFileRequest extends Request {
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
        return 6;
    }
}
