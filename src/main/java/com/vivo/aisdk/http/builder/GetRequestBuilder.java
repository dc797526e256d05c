/*
 * Builds a GET request. Each param is added to the URL's query, and the shared headers and tag are
 * applied.
 */
package com.vivo.aisdk.http.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request; the params go into the query. */
public class GetRequestBuilder extends BaseRequestBuilder<GetRequestBuilder> {
    public GetRequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public Request doBuildRequest() {
        // HttpUrl.get throws IllegalArgumentException if mUrl is not a valid http or https URL.
        HttpUrl parsed = HttpUrl.get(mUrl);
        HttpUrl.Builder url = parsed.newBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return RequestBuilders.withHeaders(new Request.Builder().url(url.build()).get(), mHeaders, mTag).build();
    }
}
