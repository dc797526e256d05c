package com.vivo.aisdk.net.vrct.message.ping;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

/** Keep-alive probe; the server answers with a PONG. */
public class PingMessage extends Message {
    public PingMessage(int messageId) {
        super(FixedHeader.getPingFixedHeader(), null, null, 0, messageId);
    }
}
