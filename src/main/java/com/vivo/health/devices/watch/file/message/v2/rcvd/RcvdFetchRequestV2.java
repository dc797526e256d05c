/*
 * Phone request asking the watch to send a file's data in the version 2 receiving transfer. Seven
 * values are packed with MessagePack in a fixed order. The module id is fixed at construction, and
 * the other fields are set before sending.
 */
package com.vivo.health.devices.watch.file.message.v2.rcvd;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Asks the watch to send the file from an offset, in pieces of at most mtu bytes, answering after
 * respPackNum pieces, within timeout milliseconds. Layout: moduleId, type, fileId, offset, mtu,
 * respPackNum, timeout.
 */
public class RcvdFetchRequestV2 extends Request {

    private final int moduleId;
    private int type;
    public String fileId;
    /**
     * A long, packed with `packLong`, so offsets beyond `Integer.MAX_VALUE` still fit.
     */
    public long offset;
    public int mtu;
    public int respPackNum;
    public int timeout;

    public RcvdFetchRequestV2(int moduleId) {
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
            // A null `fileId` is packed as an empty string to keep all seven values in place.
            packer.packString(fileId == null ? "" : fileId);
            packer.packLong(offset);
            packer.packInt(mtu);
            // For example, `mtu` 200 and `respPackNum` 10 ask for an answer after at most 2000
            // bytes.
            packer.packInt(respPackNum);
            packer.packInt(timeout);
        } catch (IOException e) {
            // Errors are only printed, and whatever was packed is still returned.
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
        return RcvdProtocolV2.CMD_FETCH;
    }

    @Override
    public String toString() {
        return "RcvdFetchRequestV2{module=" + moduleId + ", fileId=" + fileId + ", offset=" + offset + ", mtu=" + mtu
                + ", respPackNum=" + respPackNum + ", timeout=" + timeout + "}";
    }
}
