/*
 * Request for business 20, command 5 that carries the inherited menu index and on/off state plus
 * its own state field tagged at order 1; toPayload builds no bytes itself.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class EditBreathSettingRequest extends OnOffSettingRequest {


    @MsgPackFieldOrder(order = 1)
    public int state;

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
        return 5;
    }
}
