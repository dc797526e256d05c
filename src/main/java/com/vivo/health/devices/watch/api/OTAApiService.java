/*
 * Retrofit GET for OTA information that sends its string as the jvq_param query parameter and
 * returns the raw response body.
 */
package com.vivo.health.devices.watch.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p>OTA 网络请求
 */
public interface OTAApiService {

    @GET("/ptsou/jvq/query.do")
    Observable<ResponseBody> queryOtaInfo(@Query("jvq_param") String params);
}
