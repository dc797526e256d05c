package com.vivo.wallet.common.network.builder;

import com.vivo.wallet.common.network.request.OkHttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the request builders share: url, tag, parameters and headers.
 *
 * @param <T> the builder itself, so the chained calls keep its type
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    /**
     * The tag by which OkHttpUtils.cancelTag finds the request.
     */
    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    /**
     * The parameters; replaces those given before.
     */
    public T params(Map<String, String> params) {
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return self();
    }

    public T addParams(String key, String value) {
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
        this.params.put(key, value);
        return self();
    }

    public T addHeader(String key, String value) {
        if (this.headers == null) {
            this.headers = new LinkedHashMap<>();
        }
        this.headers.put(key, value);
        return self();
    }

    public abstract OkHttpRequest build();
}
