/*
 * Reply type in business 7 declaring no fields; its command id is taken from
 * DeviceBusinessConstant.tertiaryResCmdId1 rather than written as a literal.
 */
package com.vivo.health.devices.watch.myschedule.ble;

import com.vivo.health.devices.watch.DeviceBusinessConstant;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class SettingMyScheduleResponse extends Response {
    public SettingMyScheduleResponse() {
    }

    @Override
    public int getCommandId() {
        return DeviceBusinessConstant.tertiaryResCmdId1;
    }

    @Override
    public int getBusinessId() {
        return 7;
    }

    @Override
    public void parsePayload(byte[] bytes) {

    }
}
