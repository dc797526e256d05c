package com.vivo.network.okhttp3;

/**
 * A connection that carries calls.
 */
public interface Connection {
    Route route();
}
