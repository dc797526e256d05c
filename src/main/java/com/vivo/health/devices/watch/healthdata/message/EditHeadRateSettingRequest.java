/*
 * Request for business 20, command 2 that extends the menu-only base rather than the on/off one,
 * adding three integers tagged after the menu index at orders 200, 300 and 400.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class EditHeadRateSettingRequest extends MenuSettingRequest {


    @MsgPackFieldOrder(order = 200)
    public int keep;
    @MsgPackFieldOrder(order = 300)
    public int high;
    @MsgPackFieldOrder(order = 400)
    public int low;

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
        return 2;
    }
}
