/*
 * Reply type in business 7 with one int field, assistant_permission; its command id is taken from
 * DeviceBusinessConstant.tertiaryResCmdId2.
 */
package com.vivo.health.devices.watch.myschedule.ble;

import com.vivo.health.devices.watch.DeviceBusinessConstant;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class SchedulePermissionResponse extends Response {
    /**
     * Order 100 is the only field order in this class, so assistant_permission is its single
     * ranked field.
     */
    @MsgPackFieldOrder(order = 100)
    public int assistant_permission;
    public SchedulePermissionResponse() {
    }

    @Override
    public int getCommandId() {
        return DeviceBusinessConstant.tertiaryResCmdId2;
    }

    @Override
    public int getBusinessId() {
        return 7;
    }

    @Override
    public void parsePayload(byte[] bytes) {

    }
}
