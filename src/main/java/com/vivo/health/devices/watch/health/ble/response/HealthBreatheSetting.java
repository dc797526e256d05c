/*
 * Holds the breathing alert state as its only field, numbered 1 for MessagePack. With a value of
 * 1, toString prints HealthBreatheSetting{breatheAlertState=1}.
 */
package com.vivo.health.devices.watch.health.ble.response;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class HealthBreatheSetting {
    @MsgPackFieldOrder(order = 1)
    public int breatheAlertState;

    @Override
    public String toString() {
        return "HealthBreatheSetting{" +
                "breatheAlertState=" + breatheAlertState +
                '}';
    }
}
