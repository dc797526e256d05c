/*
 * Declares the Retrofit call that asks the server for the blood pressure plan state, delivered as
 * an RxJava Observable.
 */
package com.vivo.health.devices.watch.healthdata;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.devices.watch.healthdata.entity.BloodPressurePlanState;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * Server calls of the health data module.
 */
public interface PhysicalDataApi {

    @POST("/terminal/api/v1/health/bloodPressure/plan/state")
    Observable<BaseResponseEntity<BloodPressurePlanState>> getBloodPressurePlanState();
}
