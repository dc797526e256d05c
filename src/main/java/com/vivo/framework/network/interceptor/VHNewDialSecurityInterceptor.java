package com.vivo.framework.network.interceptor;

import android.content.Context;
import android.os.Build;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.ManifestUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds to each request of the secure client the identity of the app and a time and one-time
 * value, so the server can tell the client and reject replayed requests.
 */
public class VHNewDialSecurityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = CommonInit.application;
        Request request = chain.request().newBuilder()
                .header("pkgName", context.getPackageName())
                .header("appVersion", String.valueOf(ManifestUtils.getApplicationVersionCode(context)))
                .header("model", Build.MODEL)
                .header("timestamp", String.valueOf(System.currentTimeMillis()))
                .header("nonce", UUID.randomUUID().toString())
                .build();
        return chain.proceed(request);
    }
}
