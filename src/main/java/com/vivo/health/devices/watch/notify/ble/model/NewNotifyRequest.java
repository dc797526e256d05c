/*
 * Builds the command that pushes one new notification to the watch, packing the bean's fields as
 * five unkeyed MessagePack values in a fixed order.
 */
package com.vivo.health.devices.watch.notify.ble.model;

import com.vivo.framework.bean.NotifyMessageBean;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * ************************************************************
 * 类说明: 发送通知请求
 */
public class NewNotifyRequest extends Request {

    public void setMessage(NotifyMessageBean message) {
        this.message = message;
    }

    /**
     * Starts as an empty bean, so toPayload works before setMessage is called; passing null to
     * setMessage makes toPayload fail at getId.
     */
    private NotifyMessageBean message = new NotifyMessageBean();

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            // The values carry no keys, so their order alone (id, app type, title, content,
            // timestamp) defines the layout; reordering or dropping one shifts every later field.
            messagePacker.packInt(message.getId());
            messagePacker.packShort(message.getAppType());
            packStringOrEmptyStr(messagePacker, message.getTitle());
            packStringOrEmptyStr(messagePacker, message.getContent());
            messagePacker.packLong(message.getTimestamp());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return messagePacker.toByteArray();
    }

    @Override
    public String toString() {
        return "NewNotifyRequest{" +
                "notifyMessageBean=" + message +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 4;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}
