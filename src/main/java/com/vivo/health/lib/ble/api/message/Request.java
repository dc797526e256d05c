/*
 * Base for outgoing messages, whose default parsePayload ignores the payload.
 */
package com.vivo.health.lib.ble.api.message;

/**
 * 发出去的消息，对于发起方而言就是请求
 */
public abstract class Request extends Message {

    @Override
    protected void parsePayload(byte[] payload) {
        // do nothing
    }

}
