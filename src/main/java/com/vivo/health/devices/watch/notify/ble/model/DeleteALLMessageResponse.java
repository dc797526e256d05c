/*
 * Decodes the watch's reply to the delete-all command; only the result code is read from the
 * MessagePack payload.
 */
package com.vivo.health.devices.watch.notify.ble.model;

import com.vivo.health.devices.watch.notify.ble.NotifyProtocol;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * ************************************************************
 * 类说明: 删除全部通知响应消息体
 */
public class DeleteALLMessageResponse extends Response {

    @Override
    public int getCommandId() {
        return NotifyProtocol.deleteAllMessageCmdId;
    }

    @Override
    public void parsePayload(byte[] bytes) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes,0,bytes.length);
        try {
            // An IOException from a short or malformed payload is printed and swallowed, so code
            // keeps whatever value it had before.
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 4;
    }
}
