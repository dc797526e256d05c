package com.vivo.health.route.logic

import com.vivo.framework.network.NetworkManager
import com.vivo.health.route.bean.UserRoutePlans
import com.vivo.health.route.server.RoutePlanApiService
import io.reactivex.Observable

/**
 * The user's route plan record on the server: the plans joined, and deleting some of them. A
 * failed answer comes out as an error.
 */
object RoutePlanRecordRepository {

    private fun api() = NetworkManager.getApiService(RoutePlanApiService::class.java)

    fun queryMyRoutePlans(): Observable<UserRoutePlans> {
        return api().queryMyRoutePlans().map { response ->
            if (!response.isSuccess) {
                throw IllegalStateException("queryMyRoutePlans failed: ${response.code} ${response.msg}")
            }
            response.data ?: UserRoutePlans()
        }
    }

    /** Emits the deleted ids once the server has deleted them. */
    fun deleteRoutePlans(idList: List<Int>): Observable<List<Int>> {
        return api().deleteRoutePlans(idList.joinToString(",")).map { response ->
            if (!response.isSuccess) {
                throw IllegalStateException("deleteRoutePlans failed: ${response.code} ${response.msg}")
            }
            idList
        }
    }
}
