/*
 * Turns the parameter map into a url-encoded form body and finishes the inherited builder as a
 * POST.
 */
package com.vivo.wallet.common.network.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Post request with the parameters as a url-encoded form; parameters with a null value are sent
 * empty.
 */
public class PostFormRequest extends OkHttpRequest {

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // For example {a=1, b=null} becomes the body a=1&b=, with pairs in the map's
                // iteration order.
                formBuilder.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return formBuilder.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // Reuses the builder the base constructor filled, so url, tag and headers are already set.
        return builder.post(requestBody).build();
    }
}
