/*
 * Request for business 0x11, command 0x7e that names a file through a business id, a command id
 * and a file name; the MsgPackFieldOrder values 10, 20 and 30 put these fields in that order when
 * Msgpack encodes the object.
 */
package com.vivo.health.lib.ble.impl;

import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class FetchFileRequest extends Request {
    // 业务ID
    @MsgPackFieldOrder(order = 10)
    public int bId;
    // 命令ID
    @MsgPackFieldOrder(order = 20)
    public int cId;
    // FileName
    @MsgPackFieldOrder(order = 30)
    public String fileName;

    public FetchFileRequest(){
        setPriority(-1);
    }

    @Override
    public int getBusinessId() {
        return 0x11;
    }

    @Override
    public int getCommandId() {
        return 0x7e;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return super.toString() + " bId:" + Util.bIdStr(bId) +
                " cid:" + Util.bIdStr(cId) +
                " fileName:" + fileName;
    }
}
