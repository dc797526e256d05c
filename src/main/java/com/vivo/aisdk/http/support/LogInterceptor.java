/*
 * Logs each call made through an OkHttp chain under the caller's tag: one debug line before the
 * request is passed on, then either the response code with elapsed milliseconds, or an error line
 * before the exception is rethrown.
 */
package com.vivo.aisdk.http.support;

import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request's method and URL, and the answer's code and time, under the caller's tag. */
public class LogInterceptor implements Interceptor {
    private final String tag;

    public LogInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtils.d(tag, "--> " + request.method() + " " + request.url());
        try {
            Response response = chain.proceed(request);
            // The integer division by 1,000,000 drops the fraction, so 2,900,000 ns logs as 2ms.
            LogUtils.d(tag, "<-- " + response.code() + " " + request.url() + " ("
                    + (System.nanoTime() - start) / 1000000 + "ms)");
            return response;
        } catch (IOException e) {
            LogUtils.e(tag, "<-- failed " + request.url() + ": " + e);
            throw e;
        }
    }
}
