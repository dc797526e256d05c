/*
 * Retrofit declarations for account reads, each returning an RxJava Observable of the decoded
 * response. Paths without a leading slash resolve against the Retrofit base URL, while getUserInfo
 * takes its full endpoint with every call.
 */
package com.vivo.business.account.api.network;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.lib.router.account.TargetSetting;
import com.vivo.health.lib.router.account.UpdateAccountInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AccountInfoService {
    @GET("getAcctInfo")
    Observable<BaseResponseEntity<UpdateAccountInfo.Data>> getAccountInfo(@Query("openId") String openId, @Query("token") String token);

    @GET
    Observable<OauthInfoModel> getUserInfo(@Url String path, @Query("access_token") String accessToken, @Query("client_id") String clientId, @Query("verCode") String verCode, @Query("verCodeInt") int verCodeInt);

    @GET("getSetting")
    Observable<BaseResponseEntity<TargetSetting>> getTargetSetting(@Query("openId") String openId);
}
