/*
 * Describes a test request on business 254, command 1, with a string field and an int field
 * ordered 1 and 2 for MsgPack; toPayload returns an empty array.
 */
package com.vivo.framework.devices.vipc.test;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class RpcTestPhoneRequest extends Request {

    @MsgPackFieldOrder(order = 1)
    public String s1;
    @MsgPackFieldOrder(order = 2)
    public int i1;

    @Override
    public int getBusinessId() {
        return 254;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }
}
