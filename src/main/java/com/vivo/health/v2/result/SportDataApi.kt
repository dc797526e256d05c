/*
 * Retrofit service: the GET calls send their maps as query parameters, the upload posts a
 * SportDataModel as body, and each returns an RxJava Observable of BaseResponse.
 */
package com.vivo.health.v2.result

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface SportDataApi {
    @GET("exercise/detail")
    fun fetchSportDetail(@QueryMap params: Map<String, String>):
            Observable<BaseResponse<SportDataModel>>

    @GET("getExerciseShareUrl")
    fun fetchShareUrl(@QueryMap params: Map<String, String>):
            Observable<BaseResponse<String>>

    @POST("exercise/add")
    fun uploadSportData(@Body sportData: SportDataModel):
            Observable<BaseResponse<String>>
}
