/*
 * Retrofit endpoints for the main module, each returning an RxJava Observable of the framework
 * response wrapper: stats by openId, sport records by openId and version, and deletion of one
 * record by eid with a token.
 */
package com.vivo.health.main.api;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.main.api.model.MainOverviewDTO;
import com.vivo.health.main.api.model.SportRecordModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths that begin with '/' resolve from the host root of the base URL, while
 * 'exercise/get/version' resolves relative to the base URL's path.
 */
public interface ApiService {

    /**
     * 获取概况
     */
    @GET("/general/stat")
    Observable<BaseResponseEntity<MainOverviewDTO>> getGeneralStat(@Query("openId") String openId);

    /**
     * 获取运动记录
     */
    @GET("exercise/get/version")
    Observable<BaseResponseEntity<List<SportRecordModel>>> getSportRecordsByVersion(@Query("openId") String openId, @Query("version") int version);

    /**
     * 删除运动
     *
     * @param eid    运动记录 id
     */
    @DELETE("/exercise/delete")
    Observable<BaseResponseEntity<String>> deleteSportRecord(@Query("openId") String openId, @Query("token") String token, @Query(value = "eid") String eid);


}
