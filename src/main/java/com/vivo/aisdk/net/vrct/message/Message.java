/*
 * Carries one frame's parts for the transport: a fixed header, an optional variable header and
 * payload as untyped objects, a QoS level and an id. Only the id can change after construction.
 */
package com.vivo.aisdk.net.vrct.message;

/** One VRCT message: its fixed header, optional variable header and payload, id and QoS. */
public class Message {
    private final FixedHeader fixedHeader;
    private final Object variableHeader;
    private final Object payload;
    private final int qos;
    /**
     * Volatile, because QosTransition overwrites it on the sending thread while its handler thread
     * may read it later.
     */
    private volatile int messageId;

    public Message(FixedHeader fixedHeader, Object variableHeader, Object payload, int qos, int messageId) {
        this.fixedHeader = fixedHeader;
        this.variableHeader = variableHeader;
        this.payload = payload;
        this.qos = qos;
        this.messageId = messageId;
    }

    public FixedHeader getFixedHeader() {
        return fixedHeader;
    }

    public Object getVariableHeader() {
        return variableHeader;
    }

    public Object getPayload() {
        return payload;
    }

    public int getQos() {
        return qos;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a ping prints, for example, "PingMessage{type=7, id=3,
        // qos=0}".
        return getClass().getSimpleName() + "{type=" + fixedHeader.getMessageType() + ", id=" + messageId
                + ", qos=" + qos + '}';
    }
}
