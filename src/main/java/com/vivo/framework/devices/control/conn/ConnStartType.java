package com.vivo.framework.devices.control.conn;

/**
 * What started a connection: a new bind, the user, or an automatic reconnect. The code is sent
 * to the watch in the bind answer.
 */
public enum ConnStartType {
    BIND(1),
    USER_CONNECT(2),
    AUTO_CONNECT(3);

    private final int code;

    ConnStartType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
