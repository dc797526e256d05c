/*
 * Declares the two Retrofit form POST calls used to submit feedback. Each takes its full URL at
 * call time through @Url and returns an Observable of the parsed response.
 */
package com.vivo.health.main.feedback.network;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FeedBackService {

    @FormUrlEncoded
    @POST
    Observable<FeedBackResponse> submitFeedBack(@Url String url,
                                                @Field("model") String device, @Field("version") int appVersion/*app版本号*/,
                                                @Field("imei") String device_id, @Field("sysver") String sysVersion /*系统版本号*/,
                                                @Field("nt") int netStatus , @Field("description") String desc/*问题描述*/,
                                                @Field("source") String model, @Field("telNum") String telNum /*电话*/,
                                                @Field("email") String email);




    /**
     * Sends the same form as submitFeedBack plus the logId, watchId, watchModel and questionType
     * keys.
     */
    @FormUrlEncoded
    @POST
    Observable<FeedBackResponse> submitFeedBack_2(@Url String url,
                                                @Field("model") String device, @Field("version") int appVersion/*app版本号*/,
                                                @Field("imei") String device_id, @Field("sysver") String sysVersion /*系统版本号*/,
                                                @Field("nt") int netStatus , @Field("description") String desc/*问题描述*/,
                                                @Field("source") String model, @Field("telNum") String telNum /*电话*/,
                                                @Field("email") String email, @Field("logId") String logId,
                                                @Field("watchId") String watchId, @Field("watchModel") String watchModel,
                                                @Field("questionType") String questionType
    );
}
