/*
 * Holds the parts of one request and puts url, tag and headers into a shared OkHttp
 * Request.Builder as soon as it is made. generateRequest then asks the subclass for a body and
 * lets it finish that same builder with the method. execute passes the object to OkHttpUtils,
 * which sends it and drives the callback.
 */
package com.vivo.wallet.common.network.request;

import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.Callback;
import com.vivo.wallet.common.network.utils.Exceptions;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request built by a builder of OkHttpUtils: its url, tag, parameters, headers and id. The
 * subclasses give the method and the body.
 */
public abstract class OkHttpRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    /**
     * initBuilder runs inside this constructor, so it can use only the fields set here; a subclass
     * constructor body has not run yet.
     */
    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        initBuilder();
    }

    private void initBuilder() {
        builder.url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
        }
        // headers() replaces whatever the builder held, so the map is the whole header set; a null
        // map adds none.
        builder.headers(headerBuilder.build());
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public Request generateRequest() {
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Sends the request; the callback hears of it on the main thread.
     */
    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
