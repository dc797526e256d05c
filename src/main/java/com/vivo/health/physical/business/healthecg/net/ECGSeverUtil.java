/*
 * Wraps each ECG server request from EcgDataApi, fetched through NetworkManager, in an RxJava
 * stream that has RxTransformerHelper's scheduler transformers applied. Each method looks up the
 * service itself and keeps no state, so calls can be made in any order. Reads of a record, the
 * list or the AI analysis return an Observable. Expert analysis, upload, time-range listing and
 * delete end in singleOrError, which gives a Single that errors if the stream completes empty or
 * emits more than one response.
 */
package com.vivo.health.physical.business.healthecg.net;

import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.health.physical.business.healthecg.bean.AiAnalyModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDashBoardModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDateADDModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDeleteModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDetailModel;
import com.vivo.health.physical.business.healthecg.bean.ECGExpertModel;
import com.vivo.health.physical.business.healthecg.bean.ECGNumModel;
import com.vivo.health.physical.business.healthecg.bean.EcgUploadRespECGIdModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class ECGSeverUtil {
    /**
     * ecg 详情
     */
    static public Observable<BaseResponse<ECGDetailModel>> getECGDetailRecord(String ecgId) {
        return NetworkManager.getApiService(EcgDataApi.class).queryEcgDetail(ecgId)
                .compose(RxTransformerHelper.observableIO());

    }

    /**
     * ecg 专家分析
     */
    static public Single<BaseResponse<Object>> getExpertAnalyse(ECGExpertModel expertModel) {
        // Adds observableIO2Main after observableIO, so the Single's callbacks arrive on the
        // scheduler that transformer selects.
        return NetworkManager.getApiService(EcgDataApi.class).analyseExpert(expertModel)
                .compose(RxTransformerHelper.observableIO())
                .compose(RxTransformerHelper.observableIO2Main())
                .singleOrError();
    }


    /**
     * ecg 所有 数据
     */
    static public Observable<BaseResponse<ECGNumModel>> getECGListDisplay() {
        return NetworkManager.getApiService(EcgDataApi.class).queryEcgList()
                .compose(RxTransformerHelper.observableIO());

    }

    /**
     * ecg 上传
     */
    static public Single<BaseResponse<EcgUploadRespECGIdModel>> getECGAddRecord(ECGDateADDModel ecgDateAddModel) {
        EcgDataApi api = NetworkManager.getApiService(EcgDataApi.class);

        // Wrapping the model in just and flatMap delays calling addEcgDetail until the Single is
        // subscribed. A null model makes just throw at once.
        return Observable.just(ecgDateAddModel)
                .flatMap(api::addEcgDetail)
                .compose(RxTransformerHelper.observableIO())
                .singleOrError();
    }

    /**
     * 根据时间，获取 ecg 列表
     */
    static public Single<BaseResponse<List<ECGDashBoardModel>>> getECGRecordByTime(Long startTime, Long endTime, int pageNo) {
        // The boxed start and end times and the page number are passed to queryAllEcg unchanged.
        return NetworkManager.getApiService(EcgDataApi.class).queryAllEcg(startTime, endTime, pageNo)
                .compose(RxTransformerHelper.observableIO())
                .singleOrError();
    }

    /**
     * ecg ai 分析
     */
    static public Observable<BaseResponse<AiAnalyModel>> getAIAnalyse(String ecgId) {
        return NetworkManager.getApiService(EcgDataApi.class).queryAiAnalyse(ecgId)
                .compose(RxTransformerHelper.observableIO())
                .compose(RxTransformerHelper.observableIO());
    }

    /**
     * Gives a Single holding the one delete response, delivered after the observableIO2Main
     * transformer.
     */
    static public Single<BaseResponse<Object>> deleteEcgRecord(ECGDeleteModel ecgDeleteModels) {
        return NetworkManager.getApiService(EcgDataApi.class).deleteEcgDetail(ecgDeleteModels)
                .compose(RxTransformerHelper.observableIO())
                .compose(RxTransformerHelper.observableIO())
                .compose(RxTransformerHelper.observableIO2Main())
                .singleOrError();
    }
}
