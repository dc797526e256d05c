/*
 * Today's activity settings, held as eight ints numbered 1 to 8 in declaration order. The stand
 * target and its done alert come first, then longSitAlert, then the steps target and its done
 * alert. After them come fixedTargetDoneAlert and the sport-time target with its done alert.
 */
package com.vivo.health.devices.watch.health.ble.response;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class HealthTodaySetting {
    @MsgPackFieldOrder(order = 1)
    public int standTarget;
    @MsgPackFieldOrder(order = 2)
    public int standTargetDoneAlert;
    @MsgPackFieldOrder(order = 3)
    public int longSitAlert;
    @MsgPackFieldOrder(order = 4)
    public int stepsTarget;
    @MsgPackFieldOrder(order = 5)
    public int stepsTargetDoneAlert;
    @MsgPackFieldOrder(order = 6)
    public int fixedTargetDoneAlert;
    @MsgPackFieldOrder(order = 7)
    public int sportTimeTarget;
    @MsgPackFieldOrder(order = 8)
    public int sportTargetDoneAlert;

    @Override
    public String toString() {
        // Prints all eight values in their order numbers, as name=value pairs inside
        // HealthTodaySetting{...}.
        return "HealthTodaySetting{" +
                "standTarget=" + standTarget +
                ", standTargetDoneAlert=" + standTargetDoneAlert +
                ", longSitAlert=" + longSitAlert +
                ", stepsTarget=" + stepsTarget +
                ", stepsTargetDoneAlert=" + stepsTargetDoneAlert +
                ", fixedTargetDoneAlert=" + fixedTargetDoneAlert +
                ", sportTimeTarget=" + sportTimeTarget +
                ", sportTargetDoneAlert=" + sportTargetDoneAlert +
                '}';
    }
}
