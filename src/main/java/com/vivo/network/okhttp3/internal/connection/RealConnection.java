package com.vivo.network.okhttp3.internal.connection;

import com.vivo.network.okhttp3.Connection;
import com.vivo.network.okhttp3.Route;
import com.vivo.network.okhttp3.internal.http2.Http2Connection;

/**
 * A connection to a server over a route. HTTP/2 connections carry several streams at once and
 * have an Http2Connection.
 */
public final class RealConnection implements Connection {
    private final Route route;
    private final Http2Connection http2Connection;
    /** How long the connection sat idle before its last reuse, in milliseconds; -1 when unknown. */
    private long idleTime = -1;

    public RealConnection(Route route, Http2Connection http2Connection) {
        this.route = route;
        this.http2Connection = http2Connection;
    }

    @Override
    public Route route() {
        return route;
    }

    public boolean isMultiplexed() {
        return http2Connection != null;
    }

    /** The HTTP/2 connection, or null for HTTP/1. */
    public Http2Connection k() {
        return http2Connection;
    }

    /** The idle time before the last reuse, in milliseconds; -1 when unknown. */
    public long s0() {
        return idleTime;
    }

    public void e0(long idleTime) {
        this.idleTime = idleTime;
    }
}
