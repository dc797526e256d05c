/*
 * Reply to BindGetBindRequest, under command id 137, which is 128 above 9, with one annotated
 * boolean field, isBind.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class BindGetBindResponse extends Response {

    @MsgPackFieldOrder(order = 100)
    public boolean isBind;

    /**
     * The body is empty, so this method never sets isBind, which stays false unless it is assigned
     * somewhere else.
     */
    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindGetBindResponse:");
        sb.append("isBind:");
        sb.append(isBind);
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 137;
    }
}
