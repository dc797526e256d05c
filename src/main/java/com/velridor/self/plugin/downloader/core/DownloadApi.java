/*
 * Retrofit declaration of the single request used for downloads: a GET to a caller-given URL with
 * caller-given headers.
 */
package com.velridor.self.plugin.downloader.core;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    @Streaming
    @GET
    Flowable<Response<ResponseBody>> fetchStream(@HeaderMap Map<String, String> header, @Url String url);
}
