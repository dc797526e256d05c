/*
 * Defines a request with business id 3 and command id 1 carrying three ints, menu,
 * autoDetectionMotionState and dangerousHeartRate, at MsgPackFieldOrder 1 to 3; the toPayload body
 * here returns an empty array and parsing is inherited.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class SportSettingRequest extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
    @MsgPackFieldOrder(order = 1)
    public int menu;

    @MsgPackFieldOrder(order = 2)
    public int autoDetectionMotionState;

    @MsgPackFieldOrder(order = 3)
    public int dangerousHeartRate;
}
