package com.vivo.network.okhttp3.internal.connection;

import com.vivo.network.okhttp3.Address;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;

import okhttp3.ConnectionPool;

/**
 * The connection a request to an address gets from the pool; e is that connection once one is
 * found or opened, else null.
 */
public final class StreamAllocation {
    public final ConnectionPool connectionPool;
    public final Address address;
    public final Call call;
    public final EventListener eventListener;
    public final Object callStackTrace;
    public RealConnection e;

    public StreamAllocation(ConnectionPool connectionPool, Address address, Call call, EventListener eventListener,
            Object callStackTrace) {
        this.connectionPool = connectionPool;
        this.address = address;
        this.call = call;
        this.eventListener = eventListener;
        this.callStackTrace = callStackTrace;
    }

    public RealConnection connection() {
        return e;
    }
}
