/*
 * Retrofit calls for Alipay binding; the caller passes the relative path through @Url, so one GET
 * signature serves several endpoints.
 */
package com.vivo.health.main.bind.alipay;

import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 支付宝绑定相关接口
 */
public interface AlipayBindingInterface {

    /**
     * Used with 'acct/unbound/alipay'. The bindAlipayWithSteps method below takes a nullable
     * Integer step, so passing null drops that query parameter.
     */
    @GET
    Observable<BaseResponseEntity<AlipayBindingResponseData>> getBindingByUrl(@Url String url, @Query("openId") String openId);

    /**
     * 同步支付宝步数
     *
     * openId、Code
     * step:同步的步数
     */
    @GET
    Observable<BaseResponseEntity<AlipayBindingResponseData>> bindAlipayWithSteps(@Url String url,
                                                                                  @Query("openId") String openId,
                                                                                  @Query("code") String code,
                                                                                  @Query("step") Integer step);

}
