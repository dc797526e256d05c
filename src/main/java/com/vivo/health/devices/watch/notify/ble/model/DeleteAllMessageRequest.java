/*
 * Builds the delete-all command, business 4 command 3, which carries no arguments.
 */
package com.vivo.health.devices.watch.notify.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * ************************************************************
 * 类说明: 删除全部历史推送消息
 */
public class DeleteAllMessageRequest extends Request {

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        // A fresh packer with nothing written yields an empty byte array, so the command ids alone
        // make up the request.
        return messagePacker.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 4;
    }

    @Override
    public int getCommandId() {
        return 3;
    }
}
