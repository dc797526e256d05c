package com.vivo.health.devices.watch.api

import com.vivo.health.devices.watch.home.bean.BindScreenBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The screen insurance (care) service: the watch bound to the phone is reported with secured
 * parameters.
 */
interface BindCareApiService {

    @POST("/terminal/api/v1/watch/care/bind")
    fun uploadBindInfo(@Body params: Map<String, String>?): Observable<BindScreenBean>
}
