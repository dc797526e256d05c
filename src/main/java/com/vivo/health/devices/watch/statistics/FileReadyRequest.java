/*
 * Message under business 22, command 8, that StatisticsModule registers so it can arrive as a
 * notification; a code of 0 with a fileName starts the file transfer, while any other code ends
 * the sync as failed.
 */
package com.vivo.health.devices.watch.statistics;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class FileReadyRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public int code;
    @MsgPackFieldOrder(order = 200)
    public String fileName;

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] data) {

    }

    @Override
    public int getBusinessId() {
        return 22;
    }

    @Override
    public int getCommandId() {
        return 8;
    }
}
