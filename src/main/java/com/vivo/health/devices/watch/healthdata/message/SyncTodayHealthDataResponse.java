/*
 * Holds the charts the watch returns for today, under business 20 and the response id that
 * Message.resCmdId derives from command 18; parsePayload reads nothing itself.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Today's charts; business 20, answer to command 18.
 */
@MsgPackData
public class SyncTodayHealthDataResponse extends Response {

    @MsgPackFieldOrder(order = 100)
    public TodayHealthData[] charts;

    @Override
    public String toString() {
        // A null array is logged as 0 charts, so toString does not throw before charts is set.
        return super.toString() + " charts:" + (charts == null ? 0 : charts.length);
    }

    @Override
    public void parsePayload(byte[] buff) {
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(18);
    }
}
