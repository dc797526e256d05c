/*
 * Retrofit declarations for the body-statistics backend. Five GET queries return raw Gson
 * JsonObject trees for the caller to parse, and one POST sends an UploadBodyData body and wraps
 * the reply in the framework's BaseResponseEntity. Each call returns an RxJava Observable, so no
 * request is made until something subscribes.
 */
package com.vivo.health.physical.network;

import com.google.gson.JsonObject;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.physical.upload.entity.UploadBodyData;
import com.vivo.health.physical.upload.entity.UploadResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PhysicalServerApi {

    /**
     * Unlike the range queries below, this one takes an int type, a start time as a string and a
     * count num, with no end time.
     */
    @GET("/body/stat/get")
    Observable<JsonObject> getBodyStat(@Query("type") int type,
                                   @Query("startTime") String startTime,
                                   @Query("num") int num);


    /**
     * 同步健康数据
     */
    @POST("body/stat/add")
    Observable<BaseResponseEntity<UploadResponse>> uploadBodyStat(@Body UploadBodyData sportShortcutsEntity);

    /**
     * The range queries share one shape: type as a string plus boxed Long start and end times;
     * Retrofit leaves out any query parameter whose value is null.
     */
    @GET("/body/stat/bldOxg")
    Observable<JsonObject> getBloodOxygen(@Query("type") String type,
                                        @Query("startTime") Long startTime,
                                        @Query("endTime") Long endTime);

    @GET("/body/stat/pressure")
    Observable<JsonObject> getPressure(@Query("type") String type,
                                    @Query("startTime") Long startTime,
                                    @Query("endTime") Long endTime);

    @GET("/body/stat/heartRate")
    Observable<JsonObject> getHeartRate(@Query("type") String type,
                                     @Query("startTime") Long startTime,
                                     @Query("endTime") Long endTime);

    @GET("/exercise/stat")
    Observable<JsonObject> getExerciseStat(@Query("type") String type,
                                        @Query("startTime") Long startTime,
                                        @Query("endTime") Long endTime);


}
