package com.vivo.fileupload.net.http.builder;

import com.vivo.fileupload.net.http.HttpRequests;
import com.vivo.fileupload.net.http.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * What every request has: its url, headers and tag. Subclasses add the method and body.
 */
public abstract class RequestBuilder {
    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Throws IllegalArgumentException when no url was given or it is not http(s).
     */
    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return new RequestCall(HttpRequests.client(), buildRequest(builder));
    }

    /** Sets the url, method and body on a builder that already carries the headers and tag. */
    protected abstract Request buildRequest(Request.Builder builder);
}
