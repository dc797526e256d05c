package com.vivo.network.okhttp3;

import java.io.IOException;

/**
 * Sees each request of a call on its way out and its response on the way back.
 */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        /** Passes the request on to the rest of the chain and returns its response. */
        Response proceed(Request request) throws IOException;

        Call call();
    }
}
