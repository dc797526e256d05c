/*
 * Status query the watch sends (business 12, command 1). Its single type field lets the watch also
 * ask to start camera reporting.
 */
package com.vivo.health.devices.watch.camera;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class CameraGetStatusRequest extends Request {

    /**
     * CameraModule.onRcvdMessage checks for 1 and then turns on reporting. Any other value only
     * gets the status reply.
     */
    @MsgPackFieldOrder(order = 100)
    public short type; //1上报

    public short getType() {
        return type;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type:").append(this.type);
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 12;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}
