/*
 * Event with public message type and event type strings, plus constants for the receive, read-all
 * and click event types.
 */
package com.vivo.wallet.common.event;

/**
 * 消息变化：收到信息、全部已读、点击信息
 */

public class MessageChangeEvent {

    public static final String EVENT_TYPE_RECEIVE = "receive";
    public static final String EVENT_TYPE_READ_ALL = "read_all";
    public static final String EVENT_TYPE_CLICK = "click";

    public MessageChangeEvent(String msgType, String eventType) {
        mMsgType = msgType;
        mEventType = eventType;
    }

    /**
     * Leaves both fields null until they are assigned directly.
     */
    public MessageChangeEvent() {
    }

    public String mMsgType;
    public String mEventType;
}
