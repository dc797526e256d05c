package com.velridor.self.plugin.downloader.http;

import com.velridor.self.plugin.downloader.constants.HttpConstants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The downloader's Retrofit, built on first use against HttpConstants.baseUrl (every download
 * names its own full URL, so the base only satisfies Retrofit) with RxJava 2 call adapters.
 */
public final class RetrofitProvider {
    private static Retrofit retrofit;

    private RetrofitProvider() {
    }

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(HttpConstants.baseUrl)
                    .client(new OkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
