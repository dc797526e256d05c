/*
 * Packs a list of stored notifications into one payload: an array header with the list size, then
 * each bean's own packed bytes as a binary entry. For two beans whose pack() yields 10 and 12
 * bytes, the payload is array(2), bin(10) plus 10 bytes, then bin(12) plus 12 bytes.
 */
package com.vivo.health.devices.watch.notify.ble.model;

import com.vivo.framework.bean.NotifyMessageBean;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * ************************************************************
 * 类说明: 发送历史通知命令
 */
public class HistoryMessageRequest extends Request {

    public List<NotifyMessageBean> messages;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            // messages must be set before sending; a null list fails here, while an empty list
            // packs only a zero-length array header.
            messagePacker.packArrayHeader(messages.size());
            for (NotifyMessageBean bean : messages) {
                byte[] packedMessageBytes = bean.pack();
                messagePacker.packBinaryHeader(packedMessageBytes.length);
                messagePacker.addPayload(packedMessageBytes);
            }
            // toByteArray runs before the finally block closes the packer; on IOException null is
            // returned instead.
            return messagePacker.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utils.close(messagePacker);
        }
        return null;
    }

    @Override
    public String toString() {
        return "HistoryMessageRequest{" +
                "notifyMessageBeans=" + messages +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 4;
    }

    @Override
    public int getCommandId() {
        return 4;
    }

}
