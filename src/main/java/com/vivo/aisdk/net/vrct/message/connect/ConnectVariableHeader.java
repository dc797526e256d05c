package com.vivo.aisdk.net.vrct.message.connect;

/** Connect options: whether the server drops the old session, and the keep-alive in seconds. */
public class ConnectVariableHeader {
    private final boolean cleanSession;
    private final int keepAlive;

    public ConnectVariableHeader(boolean cleanSession, int keepAlive) {
        this.cleanSession = cleanSession;
        this.keepAlive = keepAlive;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public int getKeepAlive() {
        return keepAlive;
    }
}
