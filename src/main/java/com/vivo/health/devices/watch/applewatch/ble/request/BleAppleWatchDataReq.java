/*
 * Request for one kind of Apple Watch health data, packed by field order as id, then start time in
 * seconds. AppleWatchDataModule.getLastSyncTime(id) holds a time in seconds per id, and 0 before
 * any data of that kind.
 */
package com.vivo.health.devices.watch.applewatch.ble.request;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Asks the Apple Watch for one kind of health data (id) since a time (seconds). Business 162,
 * command 1.
 */
@MsgPackData
public class BleAppleWatchDataReq extends Request {

    @MsgPackFieldOrder(order = 100)
    public long id;
    @MsgPackFieldOrder(order = 200)
    public long startTimeS;

    /**
     * Leaves id and startTimeS at 0.
     */
    public BleAppleWatchDataReq() {
    }

    public BleAppleWatchDataReq(long id, long startTimeS) {
        this.id = id;
        this.startTimeS = startTimeS;
    }

    public long getId() {
        return id;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        // Matches AppleWatchDataModule.BID. That module registers BleAppleWatchDataResp as the
        // answer to command 1.
        return 162;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public String toString() {
        return super.toString() + " id:" + id + " startTimeS:" + startTimeS;
    }
}
