/*
 * Heart-rate settings held as four ints numbered 1 to 4 for MessagePack: keepHeartRateState,
 * highHeartRateSetting, lowHeartRateSetting and dangerousHeartRate. toString prints all four in
 * that order as name=value pairs.
 */
package com.vivo.health.devices.watch.health.ble.response;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class HealthHeartRateSetting {

    @MsgPackFieldOrder(order = 1)
    public int keepHeartRateState;
    @MsgPackFieldOrder(order = 2)
    public int highHeartRateSetting;
    @MsgPackFieldOrder(order = 3)
    public int lowHeartRateSetting;
    @MsgPackFieldOrder(order = 4)
    public int dangerousHeartRate;

    @Override
    public String toString() {
        return "HealthHeartRateSetting{" +
                "keepHeartRateState=" + keepHeartRateState +
                ", highHeartRateSetting=" + highHeartRateSetting +
                ", lowHeartRateSetting=" + lowHeartRateSetting +
                ", dangerousHeartRate=" + dangerousHeartRate +
                '}';
    }
}
