package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

/**
 * One workout of a plan as the watch gets it: number, kind (0 easy, 1 tempo, 2 intervals),
 * minutes and heart rate zone.
 */
@MsgPackData
public class AiTrainerWorkOutModel {

    @MsgPackFieldOrder(order = 100)
    public int index;
    @MsgPackFieldOrder(order = 200)
    public int type;
    @MsgPackFieldOrder(order = 300)
    public int durationMin;
    @MsgPackFieldOrder(order = 400)
    public int hrLow;
    @MsgPackFieldOrder(order = 500)
    public int hrHigh;
}
