package com.vivo.health.lib.bt;

/**
 * A classic Bluetooth channel to the watch; state 0 means connected.
 */
public interface BtClient {

    int getConnectionState();

    /** Starts connecting; the state reports the result. */
    void connect();
}
