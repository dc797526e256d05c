/*
 * Request for business 20, command 1 that sends activity goal settings. It extends the menu-only
 * base, so it has no on/off state; after the menu index come eight integers tagged at orders 200
 * through 900 in steps of 100. These pair stand, step and sport targets with their alert values
 * and add longSitAlert and fixTargetAlert.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class EditTodayActivitySettingRequest extends MenuSettingRequest {


    @MsgPackFieldOrder(order = 200)
    public int standTarget;
    @MsgPackFieldOrder(order = 300)
    public int standTargetAlert;
    @MsgPackFieldOrder(order = 400)
    public int longSitAlert;
    @MsgPackFieldOrder(order = 500)
    public int stepTarget;
    @MsgPackFieldOrder(order = 600)
    public int stepTargetAlert;
    @MsgPackFieldOrder(order = 700)
    public int fixTargetAlert;
    @MsgPackFieldOrder(order = 800)
    public int sportTarget;
    @MsgPackFieldOrder(order = 900)
    public int sportTargetAlert;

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
        return 1;
    }
}
