package com.vivo.health.route.server

import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean
import com.vivo.health.route.bean.RoutePlanBean
import com.vivo.health.route.bean.ServerConfigBean
import com.vivo.health.route.bean.UserRoutePlans
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit service of the route plans.
 */
interface RoutePlanApiService {

    /** The server's settings, its clock among them. */
    @GET("/route/plan/config")
    fun getServerConfig(): Observable<BaseResponseEntity<ServerConfigBean>>

    /** The route plans offered. */
    @GET("/route/plan/list")
    fun queryRoutePlanList(): Observable<BaseResponseEntity<List<RoutePlanBean>>>

    /** The plan the user takes part in now; data is null when there is none. */
    @GET("/route/plan/joined")
    fun queryJoinedRoute(): Observable<BaseResponseEntity<JoinedRouteDataBean>>

    /** Every plan the user joined. */
    @GET("/route/plan/user/list")
    fun queryMyRoutePlans(): Observable<BaseResponseEntity<UserRoutePlans>>

    /** Deletes joined plans from the user's record; ids are joined by commas. */
    @FormUrlEncoded
    @POST("/route/plan/user/delete")
    fun deleteRoutePlans(@Field("ids") ids: String): Observable<BaseResponseEntity<Any>>
}
