package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

/**
 * One chart of today in SyncTodayHealthDataResponse: its type (0 heart rate, 1 stress, 6 blood
 * oxygen), the start in seconds and one value per interval (seconds).
 */
@MsgPackData
public class TodayHealthData {

    @MsgPackFieldOrder(order = 100)
    public int type;
    @MsgPackFieldOrder(order = 200)
    public long timestamp;
    @MsgPackFieldOrder(order = 300)
    public int interval;
    @MsgPackFieldOrder(order = 400)
    public Integer[] values;
}
