package com.cyroza.engine.net.http;

/**
 * The answer of the check server to a network probe: its status code and body.
 */
public final class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
