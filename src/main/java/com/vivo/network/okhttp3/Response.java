/*
 * Pairs the request that was sent with OkHttp's response and a wrapped body. The builder copies
 * the request and OkHttp response and lets only the body be replaced.
 */
package com.vivo.network.okhttp3;

import java.io.Closeable;

/**
 * An HTTP response: status, headers and a body that must be closed.
 */
public final class Response implements Closeable {
    private final Request request;
    private final okhttp3.Response response;
    private final ResponseBody body;

    /**
     * The body is passed separately from the OkHttp response so a builder can substitute it.
     */
    Response(Request request, okhttp3.Response response, ResponseBody body) {
        this.request = request;
        this.response = response;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return response.code();
    }

    public ResponseBody body() {
        return body;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /** Closes the body. */
    @Override
    public void close() {
        // A response built with a null body closes nothing.
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String toString() {
        return response.toString();
    }

    public static class Builder {
        private final Response response;
        private ResponseBody body;

        Builder(Response response) {
            this.response = response;
            // Starts from the original body, so build() without body() yields a response sharing
            // it.
            this.body = response.body;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response build() {
            // The new response closes only its own body; after body() replaces the original,
            // closing the new response leaves the original open.
            return new Response(response.request, response.response, body);
        }
    }
}
