/*
 * Wraps two Retrofit POST endpoints behind callback methods. A sync replaces the cached list only
 * when the server reports success. An upload hands back the server's success flag and message. No
 * scheduler is chosen here.
 */
package com.vivo.health.devices.watch.health.setting.trainaction.data.datasource

import com.vivo.framework.bean.health.TrainActionBean
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The user's training actions on the server: read into [getCloudActions] by syncCloudActions,
 * written by uploadActions. The callbacks get success and, on failure, a message.
 */
class CloudActionSource {

    interface TrainActionApi {
        @POST("/terminal/api/v1/watch/train/action/list")
        fun queryActions(): Observable<BaseResponseEntity<List<TrainActionBean>>>

        @POST("/terminal/api/v1/watch/train/action/save")
        fun saveActions(@Body actions: List<TrainActionBean>): Observable<BaseResponseEntity<Any>>
    }

    /**
     * Volatile, because the network result writes it while other threads may read it. A failed
     * sync leaves the previous list in place.
     */
    @Volatile
    private var cloudActions: List<TrainActionBean> = emptyList()

    fun getCloudActions(): List<TrainActionBean> = cloudActions

    fun syncCloudActions(callback: (Boolean, String?) -> Unit) {
        NetworkManager.getApiService(TrainActionApi::class.java).queryActions()
            .subscribe({ response ->
                if (response.isSuccess) {
                    // A successful response with no data clears the cache to an empty list, not
                    // null.
                    cloudActions = response.data.orEmpty()
                    callback(true, null)
                } else {
                    // On failure the callback gets the server's message or the error's message,
                    // either of which may be null.
                    callback(false, response.msg)
                }
            }, { error -> callback(false, error.message) })
    }

    fun uploadActions(actions: List<TrainActionBean>, callback: (Boolean, String?) -> Unit) {
        // The message is passed on success too, so the outcome is told by the boolean alone.
        NetworkManager.getApiService(TrainActionApi::class.java).saveActions(actions)
            .subscribe({ response -> callback(response.isSuccess, response.msg) }, { error -> callback(false, error.message) })
    }
}
