/*
 * Declares the Retrofit contract for the dial backend: single and batch dial lookup by id, the
 * recommendation notice, the paged store home list, the paged list for one category, the banner
 * list and banner detail. Each method POSTs its request bean as a JSON body to a fixed path. Each
 * returns an RxJava Observable whose payload is wrapped in BaseNewDialResponseEntity, so the
 * request runs only once it is subscribed. The response beans in the bean package turn these
 * payloads into DialInfoStoreGroup or DialInfoNotifyGroup models.
 */
package com.vivo.health.devices.watch.dial.server.api

import com.vivo.framework.network.VURL
import com.vivo.framework.network.base.BaseNewDialResponseEntity
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo
import com.vivo.health.devices.watch.dial.server.bean.AllDialForStoreResponseBean
import com.vivo.health.devices.watch.dial.server.bean.BannerDetailBean
import com.vivo.health.devices.watch.dial.server.bean.CategoryDialListResponseBean
import com.vivo.health.devices.watch.dial.server.bean.DialBannerBean
import com.vivo.health.devices.watch.dial.server.bean.DialRecommendNoticeResponseBean
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryAllDialForStore
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryBannerDetail
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryDialByCategoryId
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryDialByDialId
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryDialCommonByPid
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryDialListByDialIds
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 表盘服务 new
 */
@VURL("theme.watch.base.url")
interface NewDialApiService {

    /**
     * Fetches one dial's base info by dialId; the payload is nullable, so callers must handle a
     * missing dial.
     */
    @Headers("Content-Type: application/json")
    @POST("/terminal/api/v2/watch/dial/get.do")
    fun queryDialByDialId(
        @Body requestBody: ReqBodyQueryDialByDialId
    ): Observable<BaseNewDialResponseEntity<NetDialBaseInfo?>>


    /**
     * Batch form of queryDialByDialId: one request returns the base infos for all ids in the body,
     * or null.
     */
    @Headers("Content-Type: application/json")
    @POST("/terminal/api/v2/watch/dial/batchGet.do")
    fun queryDialListByDialIds(
        @Body requestBody: ReqBodyQueryDialListByDialIds
    ): Observable<BaseNewDialResponseEntity<List<NetDialBaseInfo>?>>


    /**
     * Uses the same productId-only body as queryBannerList, and is the only method here whose
     * payload is declared non-null.
     */
    @Headers("Content-Type: application/json")
    @POST("/terminal/api/v2/watch/dial/recommend.do")
    fun queryRecommendNotice(
        @Body requestBody: ReqBodyQueryDialCommonByPid
    ): Observable<BaseNewDialResponseEntity<DialRecommendNoticeResponseBean>>


    /**
     * Paged store home query: productId and pageNum travel in the body, and the page comes back in
     * AllDialForStoreResponseBean.
     */
    @Headers("Content-Type: application/json")
    @POST("/terminal/api/v2/watch/dial/list.do")
    fun queryAllDialForStore(
        @Body requestBody: ReqBodyQueryAllDialForStore
    ): Observable<BaseNewDialResponseEntity<AllDialForStoreResponseBean?>>


    /**
     * Paged listing of one category; the payload reports both the overall total and the size of
     * this page.
     */
    @Headers("Content-Type: application/json")
    @POST("/terminal/api/v2/watch/dial/getByCategoryId.do")
    fun queryDialByCategoryId(
        @Body requestBody: ReqBodyQueryDialByCategoryId
    ): Observable<BaseNewDialResponseEntity<CategoryDialListResponseBean?>>


    /**
     * Each DialBannerBean returned carries the bannerId that queryBannerDetail takes in its body.
     */
    @Headers("Content-Type: application/json")
    @POST("/terminal/api/v2/watch/dial/bannerList.do")
    fun queryBannerList(
        @Body requestBody: ReqBodyQueryDialCommonByPid
    ): Observable<BaseNewDialResponseEntity<List<DialBannerBean>?>>


    /**
     * Second step after queryBannerList: the body pairs a bannerId with the productId.
     */
    @Headers("Content-Type: application/json")
    @POST("/terminal/api/v2/watch/dial/bannerGet.do")
    fun queryBannerDetail(
        @Body requestBody: ReqBodyQueryBannerDetail
    ): Observable<BaseNewDialResponseEntity<BannerDetailBean?>>

    companion object
}
