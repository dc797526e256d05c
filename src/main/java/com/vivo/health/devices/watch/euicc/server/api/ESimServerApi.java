/*
 * Retrofit interface for the eSIM server. Its one call posts an `ESimActivationInfoRequest` as the
 * body and returns an `Observable` of the wrapped activation state.
 */
package com.vivo.health.devices.watch.euicc.server.api;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.devices.watch.euicc.server.ESimActivationInfoRequest;
import com.vivo.health.devices.watch.euicc.server.ESimActivationInfoResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the watch eSIM.
 */
public interface ESimServerApi {

    /**
     * The leading slash resolves against the host of the base URL and drops any path that URL has.
     */
    @POST("/terminal/api/v1/watch/esim/activation/query")
    Observable<BaseResponseEntity<ESimActivationInfoResponse>> queryActivationInfo(@Body ESimActivationInfoRequest request);
}
