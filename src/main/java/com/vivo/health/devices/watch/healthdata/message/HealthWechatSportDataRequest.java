/*
 * Carries the watch's step count for today, with its time in seconds and its calories, as a
 * request of business 20, command 19. The three annotated fields are numbered 100, 200 and 300,
 * and toString lists them after the base description.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Today's steps of the watch for WeChat sport; business 20, command 19.
 */
@MsgPackData
public class HealthWechatSportDataRequest extends Request {

    /** Seconds. */
    @MsgPackFieldOrder(order = 100)
    public long timestamp;
    @MsgPackFieldOrder(order = 200)
    public int steps;
    /** Small calories. */
    @MsgPackFieldOrder(order = 300)
    public int calories;

    @Override
    public String toString() {
        return super.toString() + " timestamp:" + timestamp + " steps:" + steps + " calories:" + calories;
    }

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
        return 19;
    }
}
