/*
 * Request under business id 0x18 and command 1 whose payload is just openFlag as one MessagePack
 * integer. An incoming payload is ignored, so openFlag is set only by code.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class SppOpenRequest extends Request {

    public int openFlag;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            messagePacker.packInt(openFlag);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return messagePacker.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public int getBusinessId() {
        return 0x18;
    }

    @Override
    public int getCommandId() {
        return 0x1;
    }
}
