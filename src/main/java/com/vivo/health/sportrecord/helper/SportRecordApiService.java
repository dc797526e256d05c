package com.vivo.health.sportrecord.helper;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.lib.router.sport.SelectRepeatDataInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit declaration of the sport record endpoint that settles duplicated records.
 */
public interface SportRecordApiService {

    /** Tells the server which of two duplicated records to keep (showEid) and which to hide. */
    @POST("sport/record/repeat/choose")
    Observable<BaseResponseEntity<String>> choiceRepeatData(@Body SelectRepeatDataInfo info);
}
