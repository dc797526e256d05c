package com.vivo.wallet.common.network.builder;

import com.vivo.wallet.common.network.request.OkHttpRequest;
import com.vivo.wallet.common.network.request.PostFormRequest;

/**
 * Builds a post request whose parameters travel as a form.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public OkHttpRequest build() {
        return new PostFormRequest(url, tag, params, headers, id);
    }
}
