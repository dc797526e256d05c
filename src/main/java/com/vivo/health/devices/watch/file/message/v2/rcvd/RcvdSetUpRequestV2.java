/*
 * Builds the message that asks the watch to set up a file for sending to the phone. It packs five
 * MessagePack values in a fixed order: moduleId, type, fileName, filePath and checkType. The
 * caller sets type and the public fields before toPayload runs. The business and command ids pair
 * this request with the setup answer that FtRcvdTaskProtocolV2 registers.
 */
package com.vivo.health.devices.watch.file.message.v2.rcvd;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Asks the watch to prepare a file for the phone. Layout: moduleId, type, fileName, filePath,
 * checkType.
 */
public class RcvdSetUpRequestV2 extends Request {

    /**
     * Fixed for the life of the request; it is always the first value packed.
     */
    private final int moduleId;
    private int type;
    public String fileName;
    public String filePath;
    public int checkType;

    public RcvdSetUpRequestV2(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public byte[] toPayload() {
        // A fresh packer for each call, so calling toPayload twice gives two separate arrays with
        // the same content.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(moduleId);
            packer.packInt(type);
            // A null name or path is sent as an empty string, so the watch still reads five values
            // in their places.
            packer.packString(fileName == null ? "" : fileName);
            packer.packString(filePath == null ? "" : filePath);
            packer.packInt(checkType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns whatever the packer holds when packing stops.
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return RcvdProtocolV2.BID;
    }

    @Override
    public int getCommandId() {
        return RcvdProtocolV2.CMD_SETUP;
    }

    @Override
    public String toString() {
        return "RcvdSetUpRequestV2{module=" + moduleId + ", type=" + type + ", name=" + fileName + ", path=" + filePath
                + ", checkType=" + checkType + "}";
    }
}
