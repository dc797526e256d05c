package com.vivo.railwaysdk.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks every call for a JSON answer in UTF-8; headers the request already carries are kept.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (request.header("Accept") == null) {
            builder.header("Accept", "application/json");
        }
        if (request.header("Accept-Charset") == null) {
            builder.header("Accept-Charset", "utf-8");
        }
        return chain.proceed(builder.build());
    }
}
