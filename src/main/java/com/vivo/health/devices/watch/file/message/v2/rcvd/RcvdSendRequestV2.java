/*
 * A data piece the watch sends to the phone in the version 2 receiving transfer; this class only
 * parses it. `parsePayload` reads five values in order and ends with the binary data. The size of
 * that data comes from the binary header, not from the `length` field.
 */
package com.vivo.health.devices.watch.file.message.v2.rcvd;

import com.vivo.health.lib.ble.api.message.Request;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * A piece of the file from the watch: where it goes, its bytes, and whether the watch waits for
 * an answer (ACK_SEND_CALLBACK). Layout: fileId, offset, length, ifNeedRsp, data.
 */
public class RcvdSendRequestV2 extends Request {

    public static final int ACK_SEND_CALLBACK = 1;

    public String fileId;
    public long offset;
    public int length;
    public int ifNeedRsp;
    /**
     * Starts as an empty array, so `data` is never null, even when parsing fails early.
     */
    public byte[] data = new byte[0];

    @Override
    public void parsePayload(byte[] payload) {
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload)) {
            fileId = unpacker.unpackString();
            offset = unpacker.unpackLong();
            length = unpacker.unpackInt();
            ifNeedRsp = unpacker.unpackInt();
            // The array is sized from the binary header, and `readPayload` then fills it exactly.
            data = new byte[unpacker.unpackBinaryHeader()];
            unpacker.readPayload(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return RcvdProtocolV2.BID;
    }

    @Override
    public int getCommandId() {
        return RcvdProtocolV2.CMD_SEND;
    }

    @Override
    public String toString() {
        return "RcvdSendRequestV2{fileId=" + fileId + ", offset=" + offset + ", length=" + length + ", ifNeedRsp=" + ifNeedRsp + "}";
    }
}
