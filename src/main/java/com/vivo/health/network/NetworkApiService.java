/*
 * Declares the Retrofit endpoints for step stats, exercise stats, the weekly report, likes and the
 * day leaderboard; each method returns an RxJava Observable of BaseResponseEntity around a typed
 * payload. Paths are relative, so they resolve against the base URL of the Retrofit instance
 * behind NetworkManager.getApiService. Only addStepStat sends a request body; every other argument
 * travels as a query parameter. The like and dislike calls share one shape (openId, token, date,
 * targetId) and both yield LikeBean. SportServerUtil reads openId and token from the account
 * service; getStepStat and getExerciseStat send openId without a token.
 */
package com.vivo.health.network;

import com.vivo.framework.network.NoNull;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.rank.PraiseListBean;
import com.vivo.health.rank.RankListBean;
import com.vivo.health.sport.bean.LikeBean;
import com.vivo.health.step.model.DaysNetStepBean;
import com.vivo.health.step.model.GetNetStepBean;
import com.vivo.health.step.model.StepInfoBean;
import com.vivo.health.step.model.StepSyncBean;
import com.vivo.health.step.model.SyncStepResponseDto;
import com.vivo.health.weeklysport.SportWeekSummaryBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkApiService {

    @POST("body/stat/add")
    Observable<BaseResponseEntity<SyncStepResponseDto>> addStepStat(@Body StepSyncBean stepSyncBean);

    @POST("body/stat/get")
    Observable<BaseResponseEntity<GetNetStepBean>> getStepStat(@NoNull @Query("openId") String openId, @NoNull @Query("type") int type, @NoNull @Query("startTime") long startTime, @Query("num") int num);

    /**
     * startTime and endTime bound the queried range as long query values; their units are whatever
     * the caller passes through SportServerUtil.getExercise.
     */
    @GET("exercise/stat")
    Observable<BaseResponseEntity<DaysNetStepBean>> getExerciseStat(@NoNull @Query("openId") String openId, @NoNull @Query("type") int type, @Query("startTime") long startTime, @Query("endTime") long endTime);

    /**
     * The payload type is Object, so callers of SportServerUtil.Sync get the BaseResponseEntity
     * envelope with no typed data inside.
     */
    @GET("exercise/data/sync")
    Observable<BaseResponseEntity<Object>> syncExerciseData(@NoNull @Query("openId") String openId, @NoNull @Query("token") String token);

    /**
     * 获取周报
     */
    @GET("getWeekReport")
    Observable<BaseResponseEntity<SportWeekSummaryBean>> getWeekReport(@NoNull @Query("openId") String openId, @NoNull @Query("token") String token, @NoNull @Query("date") String date);


    @GET("getLikeUser")
    Observable<BaseResponseEntity<PraiseListBean>> getLikeUser(@NoNull @Query("openId") String openId,
                                                               @NoNull @Query("token") String token,
                                                               @NoNull @Query("date") String date,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("lastTimestamp") long lastTimestamp);

    /**
     * 添加点赞
     */
    @GET("like")
    Observable<BaseResponseEntity<LikeBean>> likeTarget(@NoNull @Query("openId") String openId,
                                                        @NoNull @Query("token") String token,
                                                        @NoNull @Query("date") String date,
                                                        @Query("targetId") String targetId);


    /**
     * 获取日排行榜数据
     */
    @GET("getDayLeaderBoard")
    Observable<BaseResponseEntity<RankListBean>> getDayLeaderBoard(@NoNull @Query("openId") String openId,
                                                                   @NoNull @Query("token") String token,
                                                                   @Query("date") String date,
                                                                   @Query("districtCode") String districtCode,
                                                                   @Query("manual") int manual);


    /**
     * 查询是否有记录
     */
    @GET("hasRecord")
    Observable<BaseResponseEntity<Boolean>> hasRecord(@NoNull @Query("openId") String openId,
                                                      @NoNull @Query("token") String token,
                                                      @NoNull @Query("date") String date);

    /**
     * 删除点赞
     */
    @GET("dislike")
    Observable<BaseResponseEntity<LikeBean>> dislikeTarget(@NoNull @Query("openId") String openId,
                                                           @NoNull @Query("token") String token,
                                                           @NoNull @Query("date") String date,
                                                           @Query("targetId") String targetId);

    /**
     * 查询步数数据
     */
    @GET("searchStepInfos")
    Observable<BaseResponseEntity<ArrayList<StepInfoBean>>> searchStepInfos(@NoNull @Query("openId") String openId,
                                                                            @NoNull @Query("token") String token,
                                                                            @NoNull @Query("startDate") String startDate,
                                                                            @Query("endDate") String endDate);
}
