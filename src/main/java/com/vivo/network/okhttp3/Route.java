package com.vivo.network.okhttp3;

import java.net.InetSocketAddress;

/**
 * The concrete way a connection reaches a server: its socket address.
 */
public final class Route {
    final okhttp3.Route route;

    Route(okhttp3.Route route) {
        this.route = route;
    }

    public InetSocketAddress socketAddress() {
        return route.socketAddress();
    }
}
