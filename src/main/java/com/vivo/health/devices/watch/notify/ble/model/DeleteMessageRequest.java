/*
 * Builds the command that deletes one notification, identified by messageId; the payload is that
 * single MessagePack int.
 */
package com.vivo.health.devices.watch.notify.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * ************************************************************
 * 类说明: 删除通知请求
 */
public class DeleteMessageRequest extends Request {

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * Defaults to 0 when setMessageId is never called, and 0 is then sent as the id.
     */
    int messageId;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            messagePacker.packInt(messageId);
        } catch (IOException e) {
            // A packing error is printed, and the packer's current bytes, possibly empty, are
            // still returned.
            e.printStackTrace();
        }
        return messagePacker.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 4;
    }

    @Override
    public int getCommandId() {
        return 2;
    }
}
