/*
 * Phone answer to data pieces from the watch in the version 2 receiving transfer; it is built and
 * packed here, not parsed. The payload is the result code, then the module id, type, `fileId` and
 * the next expected offset, in that order.
 */
package com.vivo.health.devices.watch.file.message.v2.rcvd;

import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * The phone's answer to pieces of the file: code 0 and the offset it expects next, or an error
 * code. Layout: code, moduleId, type, fileId, offset.
 */
public class RcvdSendResponseV2 extends Response {

    private final int moduleId;
    /**
     * Stays 0 unless `setType` is called.
     */
    private int type;
    public String fileId;
    public long offset;

    public RcvdSendResponseV2(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The code is narrowed to a short, so only values from -32768 to 32767 keep their
            // value. For example, 65536 would pack as 0.
            packer.packShort((short) code);
            packer.packInt(moduleId);
            packer.packInt(type);
            // A null `fileId` is packed as an empty string to keep all five values in place.
            packer.packString(fileId == null ? "" : fileId);
            packer.packLong(offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return RcvdProtocolV2.BID;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(RcvdProtocolV2.CMD_SEND);
    }

    @Override
    public String toString() {
        return "RcvdSendResponseV2{code=" + code + ", fileId=" + fileId + ", offset=" + offset + "}";
    }
}
