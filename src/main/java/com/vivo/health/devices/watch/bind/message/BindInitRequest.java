/*
 * Bind initialisation request, command 2, that declares os, isBind, version and module with field
 * orders 100 to 400 under MsgPackData.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public class BindInitRequest extends BaseRequest {

    @MsgPackFieldOrder(order = 100)
    public int os;

    @MsgPackFieldOrder(order = 200)
    public boolean isBind;

    @MsgPackFieldOrder(order = 300)
    public String version;

    @MsgPackFieldOrder(order = 400)
    public String module;

    public BindInitRequest() {
    }

    /**
     * Returns an empty array; none of the four annotated fields is written by this method.
     */
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }


    /**
     * All four fields are included, with no separators between a value and the next label.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindInitRequest:");
        sb.append("os:");
        sb.append(os);
        sb.append("isBind:");
        sb.append(isBind);
        sb.append("version:");
        sb.append(version);
        sb.append("module:");
        sb.append(module);
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 2;
    }
}
