/*
 * Same three annotated fields and field order as FetchFileRequest, sent as business 0x11, command
 * 0x7f, with priority -1 set at construction and an empty array from toPayload.
 */
package com.vivo.health.lib.ble.impl;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class FileReadyRequest extends Request {
    // 业务ID
    @MsgPackFieldOrder(order = 10)
    public int bId;
    // 命令ID
    @MsgPackFieldOrder(order = 20)
    public int cId;
    // FileName
    @MsgPackFieldOrder(order = 30)
    public String fileName;

    public FileReadyRequest(){
        setPriority(-1);
    }

    @Override
    public int getBusinessId() {
        return 0x11;
    }

    @Override
    public int getCommandId() {
        return 0x7f;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

}
