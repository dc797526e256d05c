/*
 * Wraps the SportDataApi endpoints as Rx sources that run the request on the io scheduler and
 * deliver on the Android main thread. Fetched detail is converted through sceneAdjustApp, and
 * uploaded data is converted through appAdjustScene before sending.
 */
package com.vivo.health.v2.result

import com.vivo.framework.network.NetworkManager
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * singleOrError fails if the API stream is empty or emits more than one item. The flatMapMaybe
 * runs after observeOn, so sceneAdjustApp executes on the main thread.
 */
fun querySportInfo(openId:String,token:String,eId:String): Maybe<SportDataModel> {
    return NetworkManager.getApiService(SportDataApi::class.java)
        .fetchSportDetail(mapOf("openId" to openId,
            "token" to token,
            "eid" to eId))
        .singleOrError()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMapMaybe {
            // A response with null data completes empty without calling sceneAdjustApp.
            it.data?.let { data -> Maybe.just(data.sceneAdjustApp()) } ?: Maybe.empty()
        }
}

/**
 * Because of subscribeOn, the appAdjustScene conversion runs on the io thread before the upload
 * call.
 */
fun uploadSportInfo(data:SportDataModel): Single<BaseResponse<String>> {
    val dataApi = NetworkManager.getApiService(SportDataApi::class.java)
    return Observable.just(data)
        .map { it.appAdjustScene() }
        .flatMap { dataApi.uploadSportData(it) }
        .singleOrError()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * The source parameter defaults to "health_center" and is sent with the other query values.
 */
fun getShareUrl(openId:String,token:String,eId:String,
                          source:String = "health_center"):
        Single<BaseResponse<String>> {
    return NetworkManager.getApiService(SportDataApi::class.java)
        .fetchShareUrl(mapOf("openId" to openId,
            "token" to token,
            "eid" to eId,"source" to source))
        .singleOrError()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
