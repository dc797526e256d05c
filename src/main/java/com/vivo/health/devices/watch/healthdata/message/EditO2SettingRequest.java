/*
 * Request for business 20, command 6 that carries the inherited menu index and on/off state plus
 * one more integer, lowState; toPayload builds no bytes itself.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class EditO2SettingRequest extends OnOffSettingRequest {

    @MsgPackFieldOrder(order = 100)
    public int lowState;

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
        return 6;
    }
}
