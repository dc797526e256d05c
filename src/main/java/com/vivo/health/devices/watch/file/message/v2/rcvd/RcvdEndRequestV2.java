/*
 * Phone request that ends a version 2 receiving transfer. It is packed by hand with MessagePack as
 * five values in a fixed order. The module id is fixed at construction. Type, `fileId`,
 * `resultCode` and `action` are set before sending.
 */
package com.vivo.health.devices.watch.file.message.v2.rcvd;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Ends a transfer: resultCode 0 received, 1 failed; action 1 done, 2 cancelled, 3 paused.
 * Layout: moduleId, type, fileId, resultCode, action.
 */
public class RcvdEndRequestV2 extends Request {

    private final int moduleId;
    /**
     * Stays 0 unless `setType` is called.
     */
    private int type;
    public String fileId;
    public int resultCode;
    public int action;

    public RcvdEndRequestV2(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(moduleId);
            packer.packInt(type);
            // A null `fileId` is packed as an empty string, so the watch still gets five values in
            // the same order.
            packer.packString(fileId == null ? "" : fileId);
            packer.packInt(resultCode);
            packer.packInt(action);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return RcvdProtocolV2.BID;
    }

    @Override
    public int getCommandId() {
        return RcvdProtocolV2.CMD_END;
    }

    @Override
    public String toString() {
        return "RcvdEndRequestV2{module=" + moduleId + ", fileId=" + fileId + ", result=" + resultCode + ", action=" + action + "}";
    }
}
