/*
 * Request for business 20, command 8 that adds no fields, so it carries only the inherited menu
 * index and on/off state.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;

@MsgPackData
public class EditFailSettingRequest extends OnOffSettingRequest {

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
        return 8;
    }
}
