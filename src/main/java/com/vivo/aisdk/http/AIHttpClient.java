/*
 * Holds the process-wide base OkHttpClient and hands out request builders. The private constructor
 * creates the client when InstanceHolder is first loaded, with a 10-second connect timeout and no
 * retry on connection failure. The static factories only create builders. Each builder later
 * derives its own client from this one through getOkHttpClient.
 */
package com.vivo.aisdk.http;

import com.vivo.aisdk.http.builder.GetRequestBuilder;
import com.vivo.aisdk.http.builder.PostFileRequestBuilder;
import com.vivo.aisdk.http.builder.PostMultiPartRequestBuilder;
import com.vivo.aisdk.http.builder.PostParamsRequestBuilder;
import com.vivo.aisdk.http.builder.PostStringRequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AIHttpClient {
    /**
     * In milliseconds: 10 * 1000 = 10000 ms, or 10 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Static, but assigned only in the constructor. Reading it through getOkHttpClient needs the
     * instance, so the client is always built by then.
     */
    private static OkHttpClient sOkHttpClient;

    public static class InstanceHolder {
        private static AIHttpClient instance = new AIHttpClient();

        private InstanceHolder() {}

        public static AIHttpClient getInstance() {
            return instance;
        }
    }

    public static AIHttpClient getInstance(){
        return InstanceHolder.getInstance();
    }

    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    public static PostParamsRequestBuilder post() {
        return new PostParamsRequestBuilder();
    }

    public static PostStringRequestBuilder postString() {
        return new PostStringRequestBuilder();
    }

    public static PostFileRequestBuilder postFile() {
        return new PostFileRequestBuilder();
    }

    public static PostMultiPartRequestBuilder postMultiPart() {
        return new PostMultiPartRequestBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }
    private AIHttpClient(){
        sOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }
}
