/*
 * Retrofit service for ECG records. GET calls pass their inputs as query parameters, and POST
 * calls send a model as the JSON body. Each call returns an RxJava Observable that performs the
 * request when subscribed. Every reply except the batch upload is wrapped in BaseResponse, whose
 * isSuccess checks for code 0; the batch upload uses the framework's BaseResponseEntity instead.
 */
package com.vivo.health.physical.business.healthecg.net

import com.vivo.health.physical.business.healthecg.bean.AiAnalyModel
import com.vivo.health.physical.business.healthecg.bean.ECGDashBoardModel
import com.vivo.health.physical.business.healthecg.bean.ECGDateADDModel
import com.vivo.health.physical.business.healthecg.bean.ECGDeleteModel
import com.vivo.health.physical.business.healthecg.bean.ECGDetailModel
import com.vivo.health.physical.business.healthecg.bean.ECGExpertModel
import com.vivo.health.physical.business.healthecg.bean.ECGNumModel
import com.vivo.health.physical.business.healthecg.bean.EcgUploadRespECGIdModel

import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.upload.PhysicalModel

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface EcgDataApi {
    /**
     * The time bounds are sent as Long startTime and endTime alongside an integer type, and the
     * reply data is a list of dashboard models.
     */
    @GET("ecg/all/query")
    fun queryAllEcg(@Query("startTime") startTime:Long,@Query("endTime") endTime:Long,@Query("type") type:Int): Observable<BaseResponse<List<ECGDashBoardModel>>>


    /**
     * The reply data is typed Any, so Gson leaves it in its generic form rather than a specific
     * model.
     */
    @POST("ecg/detail/delete")
    fun deleteEcgDetail(@Body deleteModel:ECGDeleteModel):Observable<BaseResponse<Any>>

    @POST("ecg/detail/add")
    fun addEcgDetail(@Body detailModel: ECGDateADDModel):Observable<BaseResponse<EcgUploadRespECGIdModel>>

    @GET("ecg/detail/query")
    fun queryEcgDetail(@Query("ecgId") ecgId:String):Observable<BaseResponse<ECGDetailModel>>

    @GET("ecg/ai/analyse")
    fun queryAiAnalyse(@Query("ecgId") ecgId:String):Observable<BaseResponse<AiAnalyModel>>

    @POST("ecg/expert/analyse")
    fun analyseExpert(@Body analyModel:ECGExpertModel):Observable<BaseResponse<Any>>

    @GET("ecg/list/query")
    fun queryEcgList():Observable<BaseResponse<ECGNumModel>>

    /** Uploads a page of records (the model's ecgDataBO); answers each record's ecgId in order. */
    @POST("ecg/detail/batch/add")
    fun uploadEcgData(@Body physicalModel: PhysicalModel): Observable<BaseResponseEntity<MutableList<EcgUploadRespECGIdModel>>>
}
