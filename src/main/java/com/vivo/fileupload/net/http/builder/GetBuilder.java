/*
 * Builds a GET that appends its parameters to the url as query parameters, in the order the keys
 * were first added.
 */
package com.vivo.fileupload.net.http.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET with its parameters in the query string.
 */
public class GetBuilder extends RequestBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * A key that is already present takes the new value but keeps its first position; a null map
     * adds nothing.
     */
    public GetBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        // Query parameters already in the url are kept, and the new ones follow them.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.url(urlBuilder.build()).get().build();
    }
}
