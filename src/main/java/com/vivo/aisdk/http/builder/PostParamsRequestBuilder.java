/*
 * Builds a POST whose params are encoded as an application/x-www-form-urlencoded body.
 */
package com.vivo.aisdk.http.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** A POST of the params as a form. */
public class PostParamsRequestBuilder extends BaseRequestBuilder<PostParamsRequestBuilder> {
    public PostParamsRequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public Request doBuildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // A null value is sent as an empty field, so the key still reaches the server.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return RequestBuilders.withHeaders(new Request.Builder().url(mUrl).post(form.build()), mHeaders, mTag)
                .build();
    }
}
