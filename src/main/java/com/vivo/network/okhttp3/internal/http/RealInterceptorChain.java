/*
 * Passes a request through a list of interceptors. Each proceed builds the chain for the next
 * position and calls the interceptor at the current position with it. The list, call, listener and
 * stream allocation are shared by every link; only the index and request change.
 */
package com.vivo.network.okhttp3.internal.http;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.internal.connection.StreamAllocation;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;

import java.io.IOException;
import java.util.List;

/**
 * The interceptors of a call from one position on; proceeding hands the request to the next one.
 */
public final class RealInterceptorChain implements Interceptor.Chain {
    private final List<Interceptor> interceptors;
    private final int index;
    private final Request request;
    private final Call call;
    private final MonitorEventListener eventListener;
    /**
     * May be null: RealCall starts its chain with none.
     */
    private final StreamAllocation streamAllocation;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, Request request, Call call,
            MonitorEventListener eventListener, StreamAllocation streamAllocation) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.call = call;
        this.eventListener = eventListener;
        this.streamAllocation = streamAllocation;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Call call() {
        return call;
    }

    /** The call's capture listener. */
    public MonitorEventListener d() {
        return eventListener;
    }

    @Override
    public Response proceed(Request request) throws IOException {
        // Keeps this link's stream allocation.
        return a(request, streamAllocation);
    }

    /** Proceeds with the given stream allocation. */
    public Response a(Request request, StreamAllocation streamAllocation) throws IOException {
        // Proceeding past the last interceptor is an Error, not an IOException, so enqueue's catch
        // blocks do not catch it.
        if (index >= interceptors.size()) {
            throw new AssertionError("no interceptor after the last one");
        }
        // With three interceptors, the chain at index 0 calls interceptor 0 with a chain at index
        // 1. The last interceptor gets a chain at index 3 and must not proceed.
        RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1, request, call,
                eventListener, streamAllocation);
        return interceptors.get(index).intercept(next);
    }
}
