/*
 * Repeats a failed OkHttp call in place. It returns the first response that arrives, whatever its
 * status code, and rethrows the last IOException once every try has failed.
 */
package com.vivo.aisdk.http.support;

import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends a request again, up to MAX_RETRY more times, when it fails with an IOException. */
public class RetryInterceptor implements Interceptor {
    static final int MAX_RETRY = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException last = null;
        // attempt runs 0, 1 and 2, so there are three tries in all, logged as 1 to 3.
        for (int attempt = 0; attempt <= MAX_RETRY; attempt++) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
                LogUtils.w("request failed, attempt " + (attempt + 1) + ": " + e);
            }
        }
        throw last;
    }
}
