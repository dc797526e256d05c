package com.vivo.proxy.sdk;

/**
 * Hears when the connection to the DDS service comes and goes.
 */
public interface IDdsServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
