/*
 * Decodes the watch's answer to the setup request. The result code is read first through
 * unpackCode, then the file id, size and check value in that order. The command id is the answer
 * form of CMD_SETUP, the same key under which FtRcvdTaskProtocolV2 registers this class.
 */
package com.vivo.health.devices.watch.file.message.v2.rcvd;

import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * The file the watch prepared: its id, size and CRC. Layout: code, fileId, fileSize, checkValue.
 */
public class RcvdSetUpResponseV2 extends Response {

    public String fileId;
    public int fileSize;
    public int checkValue;

    @Override
    public void parsePayload(byte[] payload) {
        // The reads must follow the watch's order exactly; try-with-resources closes the unpacker
        // even when a read throws.
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload)) {
            unpackCode(unpacker);
            fileId = unpacker.unpackString();
            fileSize = unpacker.unpackInt();
            // The check value can be compared with FileCrcManager.getFileCrc of the received file.
            checkValue = unpacker.unpackInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return RcvdProtocolV2.BID;
    }

    @Override
    public int getCommandId() {
        // resCmdId turns the request's command id into its answer id, so it must match the
        // registration key.
        return Message.resCmdId(RcvdProtocolV2.CMD_SETUP);
    }

    @Override
    public String toString() {
        return "RcvdSetUpResponseV2{code=" + code + ", fileId=" + fileId + ", size=" + fileSize + ", crc=" + checkValue + "}";
    }
}
