package com.vivo.aisdk.net.vrct.message.connectack;

/** The server's answer to connect: 0 accepted, 1-5 refused for a reason. */
public class ConnAckVariableHeader {
    private final int status;

    public ConnAckVariableHeader(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
