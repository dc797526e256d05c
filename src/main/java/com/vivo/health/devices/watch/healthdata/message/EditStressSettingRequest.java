/*
 * Request for business 20, command 4 that carries the inherited menu index and on/off state plus a
 * keep integer tagged at order 1; toPayload builds no bytes itself.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class EditStressSettingRequest extends OnOffSettingRequest {


    @MsgPackFieldOrder(order = 1)
    public int keep;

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
        return 4;
    }
}
