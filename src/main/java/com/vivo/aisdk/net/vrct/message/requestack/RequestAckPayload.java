package com.vivo.aisdk.net.vrct.message.requestack;

/** The server took the client message with this id. */
public class RequestAckPayload {
    private final int messageID;

    public RequestAckPayload(int messageID) {
        this.messageID = messageID;
    }

    public int getMessageID() {
        return messageID;
    }
}
