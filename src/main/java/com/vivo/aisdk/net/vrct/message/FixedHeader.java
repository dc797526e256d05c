package com.vivo.aisdk.net.vrct.message;

/**
 * First part of every VRCT frame: message type, QoS and message id, followed by the body length.
 * On the wire: type (1 byte), qos (1 byte), message id (4 bytes), body length (4 bytes), all
 * big-endian.
 */
public class FixedHeader {
    public static final int CONNECT = 1;
    public static final int CONNACK = 2;
    public static final int TEXT = 3;
    public static final int MEDIA = 4;
    public static final int DIRECTIVE = 5;
    public static final int NLU = 6;
    public static final int PING = 7;
    public static final int PONG = 8;
    /** The server confirms a client message of QoS 1. */
    public static final int REQUEST_ACK = 9;
    public static final int DISCONNECT = 10;
    /** The client confirms a server message (directive or NLU). */
    public static final int PROTOCOL_ACK = 11;

    public static final int LENGTH = 10;

    private final int messageType;

    public FixedHeader(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }

    public static FixedHeader getConnectFixedHeader() {
        return new FixedHeader(CONNECT);
    }

    public static FixedHeader getDisconnectFixedHeader() {
        return new FixedHeader(DISCONNECT);
    }

    public static FixedHeader getTextFixedHeader() {
        return new FixedHeader(TEXT);
    }

    public static FixedHeader getMediaFixedHeader() {
        return new FixedHeader(MEDIA);
    }

    public static FixedHeader getPingFixedHeader() {
        return new FixedHeader(PING);
    }
}
