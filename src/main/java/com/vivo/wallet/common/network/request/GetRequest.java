package com.vivo.wallet.common.network.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Get请求
 */
public class GetRequest extends OkHttpRequest {

    /**
     * @param url       请求地址
     * @param tag       请求标识
     * @param params    请求参数
     * @param headers   请求头
     * @param id        请求ID
     */
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    /**
     * The requestBody argument is ignored because a GET request carries no body.
     */
    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }

    /**
     * Returns null, which is fine only because buildRequest above never reads the body.
     */
    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
