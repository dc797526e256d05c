/*
 * Retrofit interface for the single ephemeris-file fetch: it POSTs a GpsFileBean as the body and
 * emits the wrapped GpsFileBean reply.
 */
package com.vivo.health.devices.watch.gps;

import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GpsApiService {

    @POST("/terminal/api/v1/watch/ephemerisFile/fetch")
    Observable<BaseResponseEntity<GpsFileBean>> fetchGpsFile(@Body GpsFileBean blePhoneListRequest);
}
