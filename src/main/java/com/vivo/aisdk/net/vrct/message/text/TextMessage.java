/*
 * Message subclass for text frames with no variable header; getPayload narrows the stored payload
 * to TextPayload.
 */
package com.vivo.aisdk.net.vrct.message.text;

import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

public class TextMessage extends Message {
    public TextMessage(FixedHeader fixedHeader, TextPayload payload, int qos, int messageId) {
        super(fixedHeader, null, payload, qos, messageId);
    }

    @Override
    public TextPayload getPayload() {
        // The cast cannot fail, because the only constructor accepts a TextPayload.
        return (TextPayload) super.getPayload();
    }
}
