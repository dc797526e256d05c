/*
 * Reply type in business 7 with no fields of its own; its command id is read from
 * DeviceBusinessConstant.tertiaryResCmdId4 rather than written as a literal.
 */
package com.vivo.health.devices.watch.myschedule.ble;

import com.vivo.health.devices.watch.DeviceBusinessConstant;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class PhoneMyScheduleResponse  extends Response {


    public PhoneMyScheduleResponse() {
    }

    @Override
    public int getCommandId() {

        return DeviceBusinessConstant.tertiaryResCmdId4;
    }

    @Override
    public int getBusinessId() {
        return 7;
    }

    @Override
    public void parsePayload(byte[] bytes) {

    }
}
