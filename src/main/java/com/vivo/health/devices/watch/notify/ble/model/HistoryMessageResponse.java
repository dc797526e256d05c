/*
 * Decodes the reply to the history-list command; only the result code is read, and any further
 * bytes are ignored.
 */
package com.vivo.health.devices.watch.notify.ble.model;

import com.vivo.health.devices.watch.notify.ble.NotifyProtocol;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * ************************************************************
 * 类说明: 发送历史推送消息响应消息体
 */
public class HistoryMessageResponse extends Response {

    @Override
    public int getCommandId() {
        return NotifyProtocol.historyMessageCmdId;
    }

    @Override
    public void parsePayload(byte[] bytes) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes, 0, bytes.length);
        try {
            // Errors are printed, not rethrown, so a bad payload leaves code unchanged.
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
