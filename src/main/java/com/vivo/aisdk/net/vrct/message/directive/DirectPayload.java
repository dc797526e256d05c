/*
 * Immutable server directive: a push id, an action string and a map of protobuf Any values, stored
 * as passed in.
 */
package com.vivo.aisdk.net.vrct.message.directive;

import com.google.protobuf.Any;
import com.vivo.aisdk.net.vrct.message.IProtocol;

import java.util.Map;

/** A directive from the server: an action ("error", "point", ...) and its typed values. */
public class DirectPayload implements IProtocol {
    /**
     * Transport id that QosTransition acknowledges and uses to drop repeats.
     */
    private final int messageId;
    private final String action;
    /**
     * The reader must unpack each Any into the message type it holds.
     */
    private final Map<String, Any> payload;

    public DirectPayload(int messageId, String action, Map<String, Any> payload) {
        this.messageId = messageId;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public int getMessageId() {
        return messageId;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Any> getPayload() {
        return payload;
    }
}
