package com.vivo.network.okhttp3;

/**
 * The TLS handshake of a connection.
 */
public final class Handshake {
    final okhttp3.Handshake handshake;

    Handshake(okhttp3.Handshake handshake) {
        this.handshake = handshake;
    }
}
