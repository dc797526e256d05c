/*
 * Turns the shared builder fields into a GetRequest, first merging the parameters into the url's
 * query.
 */
package com.vivo.wallet.common.network.builder;

import android.net.Uri;

import com.vivo.wallet.common.network.request.GetRequest;
import com.vivo.wallet.common.network.request.OkHttpRequest;

import java.util.Map;

/**
 * Builds a get request; the parameters go into the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public OkHttpRequest build() {
        if (params != null && url != null) {
            // The merged url replaces the field, and the map still goes to GetRequest as well.
            url = appendParams(url, params);
        }
        return new GetRequest(url, tag, params, headers, id);
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params.isEmpty()) {
            return url;
        }
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Existing query entries stay, and new ones are encoded and appended; a null value
            // becomes an empty one, as in key=.
            uriBuilder.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return uriBuilder.build().toString();
    }
}
