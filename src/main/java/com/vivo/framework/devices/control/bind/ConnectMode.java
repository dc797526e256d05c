package com.vivo.framework.devices.control.bind;

import com.vivo.framework.devices.control.conn.ConnStartType;

/**
 * How a connection is made: what started it and whether the user asked for it.
 */
public class ConnectMode {
    private ConnStartType connStartType = ConnStartType.AUTO_CONNECT;
    private boolean userTriggered;

    public ConnStartType getConnStartType() {
        return connStartType;
    }

    public void setConnStartType(ConnStartType connStartType) {
        this.connStartType = connStartType;
    }

    /** Same as {@link #getConnStartType()}. */
    public ConnStartType getStartType() {
        return connStartType;
    }

    /** Same as {@link #setConnStartType(ConnStartType)}. */
    public void setStartType(ConnStartType startType) {
        this.connStartType = startType;
    }

    public void setUserTriggered(boolean userTriggered) {
        this.userTriggered = userTriggered;
    }

    @Override
    public String toString() {
        return "ConnectMode{connStartType=" + connStartType + ", userTriggered=" + userTriggered + '}';
    }
}
