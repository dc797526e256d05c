/*
 * Request with business id 7 and command id 1 carrying a single int, status, ranked by field order
 * 100; its toPayload returns null.
 */
package com.vivo.health.devices.watch.myschedule.ble;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class SettingMyScheduleRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public int status;

    public SettingMyScheduleRequest() {
    }

    @Override
    public int getBusinessId() {
        return 7;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public byte[] toPayload() {
        return null;
    }
}
