/*
 * Starting point for HTTP requests: get, postForm and postBytes each return a new builder, and
 * build() on any of them gives a call that runs on the one client returned by client().
 */
package com.vivo.fileupload.net.http;

import com.vivo.fileupload.net.http.builder.GetBuilder;
import com.vivo.fileupload.net.http.builder.PostBytesBuilder;
import com.vivo.fileupload.net.http.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Starts request builders; every request shares one client.
 */
public final class HttpRequests {
    /**
     * Built once when the class loads, with a 30 s connect timeout and 60 s read and write
     * timeouts, so every request shares these limits and the client's connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private HttpRequests() {
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder postForm() {
        return new PostFormBuilder();
    }

    public static PostBytesBuilder postBytes() {
        return new PostBytesBuilder();
    }
}
