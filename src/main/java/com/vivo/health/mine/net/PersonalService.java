/*
 * Retrofit interface with one POST to the relative path updateSetting, sending an
 * UpdateTargetSetting as the request body.
 */
package com.vivo.health.mine.net;

import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PersonalService {

    @POST("updateSetting")
    Observable<BaseResponseEntity<Object>> updateSetting(
            @Body UpdateTargetSetting data);
}
