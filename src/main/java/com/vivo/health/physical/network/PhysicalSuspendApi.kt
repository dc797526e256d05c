/*
 * Declares Retrofit suspend endpoints for physical-ability records and user weight. The two list
 * reads take a time range as startTime and endTime query parameters, the two writes send their
 * data as the request body, and one call fetches the earliest ability date. Each call suspends
 * until the HTTP exchange completes, so it must be called from a coroutine.
 */
package com.vivo.health.physical.network

import com.vivo.framework.bean.PhysicalStateInfo
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.upload.WeightUploadModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PhysicalSuspendApi {
    @GET("/physical/ability/list")
    @Headers("Cache-Control: public,max-age=${60 * 60 * 2},s-maxage=${60 * 60 * 2}")
    suspend fun getAbilityList(
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long
    ): BaseResponseEntity<List<PhysicalStateInfo>>

    /**
     * No return type is declared, so the caller gets no response data back from an upload.
     */
    @POST("/physical/ability/add")
    suspend fun addAbilities(@Body params: List<PhysicalStateInfo>)

    @GET("/physical/ability/earliest/date")
    suspend fun getEarliestDate(): BaseResponseEntity<Long>

    @GET("/user/weight/query")
    suspend fun queryWeightList(
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long
    ): BaseResponseEntity<List<WeightBean>>

    @POST("/user/weight/save")
    suspend fun saveWeight(@Body data: WeightUploadModel): BaseResponseEntity<Any>
}
