/*
 * Base for incoming messages that carry a status code, where 0 means success; toPayload always
 * returns an empty array.
 */
package com.vivo.health.lib.ble.api.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * 收到的消息，对于接收方而言就是响应
 */
public abstract class Response extends Message {

    @MsgPackFieldOrder(order = -1)
    public int code;

    /**
     * 该方法无任何作用 因为解析结果被保存在字段 {@link #code} 里
     */
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    public boolean isSuccess() {
        return code == 0;
    }

    protected void unpackCode(MessageUnpacker unpacker) throws IOException {
        // The short is masked to 16 unsigned bits, so a wire value of -1 becomes 65535 and
        // isSuccess is true only for 0.
        code = unpacker.unpackShort() & 0xFFFF;
    }

    @Override
    public String toString() {
        return super.toString() + " code:" + code;
    }

}
