/*
 * Retrofit service for the overseas OTA backend, whose base address comes from the VURL
 * annotation; each call returns an RxJava Observable that runs the request when subscribed. It
 * fetches the upgrade config, fetches the demo config for one product, and posts a raw plain-text
 * body whose response comes back unparsed.
 */
package com.vivo.health.devices.watch.api;

import com.vivo.framework.network.VURL;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.devices.watch.ota.DemoConfig;
import com.vivo.health.devices.watch.ota.UpgradeConfig;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

@VURL("https://asia-health.example")
public interface OTAOverseasApiService {

    @GET("/config/upgrade")
    Observable<BaseResponseEntity<UpgradeConfig>> getUpgradeConfig();

    /**
     * productId is sent as a URL query parameter, not in the POST body.
     */
    @POST("/terminal/api/v1/products/demoInfo")
    Observable<BaseResponseEntity<DemoConfig>> getDemoConfig(@Query("productId") int productId);

    @Headers("Content-Type:text/plain")
    @POST("/ptsou/api2.do")
    Observable<ResponseBody> postData(@Body RequestBody body);
}
