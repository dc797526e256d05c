package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Asks the watch for its sleep base data files since a time (seconds); the watch answers with
 * HealthBaseDataFileReadyRequest. Business 20, command 49.
 */
@MsgPackData
public class HealthBaseDataQueryRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public long beginTimeStampS;
    @MsgPackFieldOrder(order = 200)
    public long stopTimeStampS;
    @MsgPackFieldOrder(order = 300)
    public int outSleepFlag;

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
        return 49;
    }

    @Override
    public String toString() {
        return super.toString() + " begin:" + beginTimeStampS + " stop:" + stopTimeStampS + " outSleep:" + outSleepFlag;
    }
}
