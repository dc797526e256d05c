/*
 * Reply to BindUpdateKeyRequest, under command id 132, which is 128 above 4, with one annotated
 * string field, aesSign.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class BindUpdateKeyResponse extends Response {

    @MsgPackFieldOrder(order = 100)
    public String aesSign;


    /**
     * The body is empty, so this method never sets aesSign, which stays null unless it is assigned
     * somewhere else.
     */
    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindUpdateKeyResponse:");
        sb.append("aesSign:");
        sb.append(aesSign);
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 132;
    }


}
