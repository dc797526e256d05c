/*
 * Retrofit write calls for account data: both POST an UpdateAccountInfo as the request body to
 * different paths, and emit only the generic response wrapper with an untyped payload.
 */
package com.vivo.business.account.api.serverapi;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.lib.router.account.UpdateAccountInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAccountInfoServer {
    @POST("updateAcctInfo")
    Observable<BaseResponseEntity<Object>> updateAccountInfo(@Body UpdateAccountInfo updateAccountInfo);

    @POST("updateSetting")
    Observable<BaseResponseEntity<Object>> updateSetting(@Body UpdateAccountInfo updateAccountInfo);
}
