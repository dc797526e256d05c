/*
 * Reply type in business 7 declaring no fields; its command id is taken from
 * DeviceBusinessConstant.tertiaryResCmdId3 rather than a literal.
 */
package com.vivo.health.devices.watch.myschedule.ble;

import com.vivo.health.devices.watch.DeviceBusinessConstant;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class PushMyScheduleResponse extends Response {


    public PushMyScheduleResponse() {
    }

    @Override
    public int getCommandId() {

        return DeviceBusinessConstant.tertiaryResCmdId3;
    }

    @Override
    public int getBusinessId() {
        return 7;
    }

    @Override
    public void parsePayload(byte[] bytes) {

    }
}
