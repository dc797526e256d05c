/*
 * Loads, syncs and deletes ECG records and fetches their detail, AI and expert reports, then
 * passes each outcome to the UI as an Android Message through the base class's sendMessage.
 * Network calls are RxJava Singles whose disposables are handed to addDisposable. Range loading
 * can refresh the local database from the server first, but it always ends with a local query.
 * That query's result is stored in records, bucketed by start timestamp into recordsByStartTime,
 * and sent as one list with the newest timestamps first. The three-latest-records path reuses
 * records and a server count cached in totalCount.
 */
package com.vivo.health.physical.business.healthecg.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.physical.business.healthecg.bean.AiAnalyModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDeleteModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDetailModel;
import com.vivo.health.physical.business.healthecg.bean.ECGExpertModel;
import com.vivo.health.physical.business.healthecg.bean.ECGNumModel;
import com.vivo.health.physical.business.healthecg.dbHelper.ECGDbHelper;
import com.vivo.health.physical.business.healthecg.net.BaseResponse;
import com.vivo.health.physical.business.healthecg.net.ECGSeverUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * ECG 记录的查询、同步、删除及报告获取
 */
public class ECGRecordLogic extends BaseLogic {


    //当前查询到的心电记录
    private List<EcgRecordBean> records;
    /**
     * Last detail received by fetchEcgDetail; it is kept here as well as sent to the UI in message
     * 30.
     */
    private ECGDetailModel detailModel;
    /**
     * Record count reported by the server in the last successful three-record sync. It stays 0
     * until then, and queryThreeRecordsFromLocal reports the larger of it and the local count.
     */
    private int totalCount = 0;
    /**
     * Buckets of records keyed by start timestamp. A grouped load (type 21) clears it first, while
     * an ungrouped load (type 22) adds to the existing buckets, so earlier pages stay in the list
     * that is sent.
     */
    private final ArrayMap<Long, ArrayList<EcgRecordBean>> recordsByStartTime = new ArrayMap<>();


    /**
     * Both arguments go unchanged to BaseLogic, which owns message sending and disposable
     * tracking.
     */
    public ECGRecordLogic(Context context, Handler mMainHandler) {
        super(context, mMainHandler);
    }

  //从网络获取详情信息
    public void fetchEcgDetail(String ecgId) {
        // Message 30 carries the detail only when the response code is 0. Any other code, or a
        // failed call, sends a bare message 32.
        ECGSeverUtil.getECGDetailRecord(ecgId).compose(RxTransformerHelper.observableIO2Main()).singleOrError().subscribe(new SingleObserver<BaseResponse<ECGDetailModel>>() {


            @Override
            public void onSubscribe(@NonNull Disposable d) {
                LogUtils.d("ECGRecordLogic","onSubscribe:" + d);
                addDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull BaseResponse<ECGDetailModel> ecgDetail) {
                LogUtils.d("ECGRecordLogic","get detail info success, ecgDetail:" + ecgDetail.toString());
                final int statusCode = ecgDetail.getCode();
                if (statusCode == 0) {
                    detailModel = ecgDetail.getData();
                    sendDetailMessage(30, detailModel);
                }else {
                    sendErrorMessage(32);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.d("ECGRecordLogic","onError:" + e);
                sendErrorMessage(32);
            }
        });

    }

    /**
     *
     * @param targetTime 同步到targetTime时候的所有心电数据
     * @param startType 同步开始类型
     * @param isGrouped 是否需要分组展
     */
    public synchronized void loadRecordsForRange(int targetTime, int startType, boolean isSync, long localLatestEcgTime, boolean isGrouped){
        // ECGDbHelper turns targetTime into the lower time bound of the query, and
        // localLatestEcgTime is the upper bound. The synchronized lock covers only this dispatch,
        // not the callbacks that finish later.
        long startTime = ECGDbHelper.getQueryStartTime(targetTime);
        LogUtils.d("ECGRecordLogic", "startTime:" + startTime + ";endTimeIndex:" + localLatestEcgTime);
        // When syncing, the local query still runs if the network refresh fails, so the UI gets
        // whatever is stored locally either way.
        if (isSync) {
            syncEcgRecordRefresh(startTime, localLatestEcgTime, startType, isGrouped);
        } else {
            loadRecordsFromLocal(startTime, localLatestEcgTime, startType, isGrouped);
        }
    }

    private void syncEcgRecordRefresh(final long startTime,
                                      final long endTime,
                                      final int type,
                                      final boolean isGrouped) {
        LogUtils.d("ECGRecordLogic", "syncEcgRecordRefreshUI");
       // Only endTime goes to the network refresh. The range and the type are kept for the local
       // query that follows in both callbacks.
       ECGDbHelper.updateLocalEcgRecordFromNet(endTime).compose(RxTransformerHelper.observableIO2Main())
               .singleOrError().subscribe(new SingleObserver<Object>() {
           @Override
           public void onSubscribe(@NonNull Disposable d) {
               addDisposable(d);
           }

           @Override
           public void onSuccess(@NonNull Object o) {
               loadRecordsFromLocal(startTime, endTime, type, isGrouped);
           }

           @Override
           public void onError(@NonNull Throwable e) {
               LogUtils.d("ECGRecordLogic","syncEcgRecordRefreshUI onError:" + e);
               loadRecordsFromLocal(startTime, endTime, type, isGrouped);
           }
       });
    }


    //从数据库获取心电数据
    private void loadRecordsFromLocal(final long startTime, final long endTime,  final int type, final boolean isGroup) {
        // The result reaches the UI only through groupRecordsByStartTime. A failed query just
        // resets records to an empty list and sends no message, so the UI is not told.
        Single<List<EcgRecordBean>> ecgRecordBeanList = createRecordsSingle(startTime, endTime, type);
        ecgRecordBeanList.toObservable().compose(RxTransformerHelper.observableIO2Main())
                .singleOrError().subscribe(new SingleObserver<List<EcgRecordBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull List<EcgRecordBean> list) {
                LogUtils.d("ECGRecordLogic","queryEcgRecordFromLocalObservable onSuccess:" + list.size());
                // Callbacks run after loadRecordsForRange has returned, so they take the instance
                // lock again. This keeps records and the shared bucket map from being changed by
                // two loads at once.
                synchronized (ECGRecordLogic.this) {
                    records = list;
                    groupRecordsByStartTime(isGroup);
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.d("ECGRecordLogic","queryecgRecordError " + e.toString());
                records = new ArrayList<>();
            }
        });
    }

    /**
     * The query has no scheduler of its own here; threading comes from the transformer the caller
     * applies. The flatMap copies the database result into a new ArrayList, so later changes to
     * records do not reach the helper's list.
     */
    private Single<List<EcgRecordBean>> createRecordsSingle(final long startTime, final long endTime, final int type) {
        return Single.create((SingleEmitter<List<EcgRecordBean>> e) -> {
             List<EcgRecordBean> ecgRecordInfoList = ECGDbHelper.queryEcgRecordFromLocalObservable(startTime, endTime,type);
            e.onSuccess(ecgRecordInfoList);
        }).flatMap((List<EcgRecordBean> listECGRecord) -> {
            List<EcgRecordBean> data = new ArrayList<>(listECGRecord);
            return Single.just(data);
        });
    }

    /*****************分割线 最近3条心电数据*************************/

    public synchronized void queryThreeRecordList(boolean isSync) {
        LogUtils.d("ECGRecordLogic", "queryEcgRecordThreeList");
        if (isSync) {
            syncThreeRecordsRefresh();
        }else {
            queryThreeRecordsFromLocal();
        }
    }


    /**
     * Unlike the range query, no transformer is applied here. The callbacks therefore run on the
     * RxJava io thread chosen by subscribeOn in createThreeRecordsSingle, and the UI is reached
     * only through sendMessage.
     */
    private void queryThreeRecordsFromLocal() {
        LogUtils.d("ECGRecordLogic", "queryEcgThreeRecordFromLocal");
        Single<List<EcgRecordBean>> ecgRecordInfoListSingle= createThreeRecordsSingle();
        ecgRecordInfoListSingle.subscribe(new SingleObserver<List<EcgRecordBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull List<EcgRecordBean> records) {
                synchronized (ECGRecordLogic.this) {
                    // The callback parameter has the same name as the field, so the field is set
                    // through ECGRecordLogic.this.
                    ECGRecordLogic.this.records = records;
                    LogUtils.d("ECGRecordLogic","queryEcgThreeRecordFromLocal onSuccess originRecords:" + ECGRecordLogic.this.records.toString());
                }
                // getEcgAllDate is read again on every call, and totalCount is the server figure
                // from the last sync. For example, a server count of 12 and 9 local entries send
                // arg1 = 12 in message type 1. Before any sync, totalCount is 0, so the local
                // count is used.
                int cnt = ECGDbHelper.getEcgAllDate().size();
                notifyRecordList(records, 1, Math.max(totalCount, cnt));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.d("ECGRecordLogic","queryEcgThreeRecordFromLocal throwable:" + e);
            }

        });
    }


    /**
     * The server count is cached only on success. On failure the local read still runs, using the
     * count cached before.
     */
    private void syncThreeRecordsRefresh() {
        LogUtils.d("ECGRecordLogic","syncEcgRecordThreeRefreshUI");
        ECGDbHelper.updateLocalThreeEcgRecordFromNet().compose(RxTransformerHelper.observableIO2Main()).singleOrError().subscribe(new SingleObserver<ECGNumModel>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull ECGNumModel ecgNumModel) {
                LogUtils.d("ECGRecordLogic","onSuccess:" + ecgNumModel.toString());
                totalCount = ecgNumModel.getCount();
                queryThreeRecordsFromLocal();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.d("ECGRecordLogic","syncEcgRecordThreeRefreshUI onError:" + e);
                queryThreeRecordsFromLocal();
            }
        });
    }


    /**
     * subscribeOn(Schedulers.io()) moves the local query off the calling thread, and the flatMap
     * returns a copy of the list.
     */
    private Single<List<EcgRecordBean>> createThreeRecordsSingle() {
        LogUtils.d("ECGRecordLogic", "queryEcgThreeRecordFromLocalObservable");
        return Single.create((SingleEmitter<List<EcgRecordBean>> e) -> {
            List<EcgRecordBean> ecgRecordInfos = ECGDbHelper.queryEcgThreeRecordFromLocalObservable();
            e.onSuccess(ecgRecordInfos);
        }).subscribeOn(Schedulers.io()).flatMap((List<EcgRecordBean> listECGRecord) -> {
            List<EcgRecordBean> data = new ArrayList<>(listECGRecord);
            LogUtils.d("ECGRecordLogic", "ecgRecordInfoList:" + data);
            return Single.just(data);
        });
    }


    /*****************分割线 删除心电数据*/

    /**
     * 从网络删除
     */
    public synchronized  void deleteRecord(ECGDeleteModel model, int type) {
        // No transformer is applied, so the callback thread depends on what
        // ECGSeverUtil.deleteEcgRecord returns.
        LogUtils.d("ECGRecordLogic","deleteModel:" + model.toString());
        ECGSeverUtil.deleteEcgRecord(model).subscribe(new SingleObserver<BaseResponse<Object>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                LogUtils.d("ECGRecordLogic","deleteEcgRecordByEcgId:" + d);
               addDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull BaseResponse<Object> objectBaseResponse) {
                LogUtils.d("ECGRecordLogic","delete objectBaseResponse：" + objectBaseResponse);
                // The local row is deleted only after the server reports code 0, so a failed
                // server delete leaves the local copy in place. The caller-supplied type becomes
                // message.what, with obj holding the Boolean result.
                if (objectBaseResponse.getCode() == 0) {
                    ECGDbHelper.deleteByKey(model.getEcgId());
                    LogUtils.d("ECGRecordLogic","delete success");
                    sendBooleanMessage(type, true);
                }else {
                    sendBooleanMessage(type, false);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.d("ECGRecordLogic","delete error：" + e);
                sendBooleanMessage(type, false);
            }
        });
    }


    /**
     * 获取 AI 分析报告
     */

    public void fetchAiAnalyReport(String ecgId) {
        LogUtils.d("ECGRecordLogic","getAiAnalyReportFromNet ecgId:" + ecgId);
        // Code 0 sends message 40 and code 1 sends message 43, and both carry the response data.
        // Any other code, or a failure, sends a bare message 41.
        ECGSeverUtil.getAIAnalyse(ecgId).compose(RxTransformerHelper.observableIO2Main()).singleOrError().subscribe(new SingleObserver<BaseResponse<AiAnalyModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                addDisposable(disposable);
                LogUtils.d("ECGRecordLogic","getAiAnalyReportFromNet onSubscribe");
            }

            @Override
            public void onSuccess(@NonNull BaseResponse<AiAnalyModel> aiAnalyModelBaseResponse) {
                LogUtils.d("ECGRecordLogic","getAiAnalyReportFromNet onSuccess:" + aiAnalyModelBaseResponse);
                if (aiAnalyModelBaseResponse.getCode() == 0) {
                    sendAiAnalyMessage(40, aiAnalyModelBaseResponse.getData());

                } else if(aiAnalyModelBaseResponse.getCode() == 1){
                    sendAiAnalyMessage(43, aiAnalyModelBaseResponse.getData());
                }else{
                    sendErrorMessage(41);
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.d("ECGRecordLogic","getAiAnalyReportFromNet error");
               sendErrorMessage(41);
            }

        });

    }

    public void fetchInterpretReport(ECGExpertModel model) {

        // Only the outcome is reported: message 52 for code 0, and message 54 for any other code
        // or a failed call. No payload is attached.
        ECGSeverUtil.getExpertAnalyse(model).subscribe(new SingleObserver<BaseResponse<Object>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                addDisposable(disposable);
                LogUtils.d("ECGRecordLogic","getInterpretReportFromNet disposable");
            }

            @Override
            public void onSuccess(@NonNull BaseResponse<Object> ecgNumModel) {
                LogUtils.d("ECGRecordLogic","getInterpretReportFromNet onSuccess：" + ecgNumModel);
                if (ecgNumModel.getCode() == 0) {
                    sendStatusMessage(52);
                }else {
                    sendStatusMessage(54);
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.d("ECGRecordLogic","getInterpretReportFromNet onError：" + e);
                sendStatusMessage(54);
            }
        });
    }


    /***********列表数据按开始时间分组***************/
    private void groupRecordsByStartTime(boolean isGrouped) {
        // The size of records is read before grouping and sent as arg1. With isGrouped false the
        // map keeps earlier buckets, so arg1 can be smaller than the number of records in the list
        // sent.
        List<EcgRecordBean> source = records;
        int start = 0;
        int type = 0;
        if (source != null) {
            start = source.size();
        }
        if (isGrouped) {
            type = 21;
            recordsByStartTime.clear();
        } else {
            type = 22;
        }
        // Records with the same start timestamp share one bucket in their original order. An empty
        // or null records list adds nothing, but a message is still sent.
        if (!Utils.isEmpty(source)) {
            for (EcgRecordBean EcgRecordBean : source) {
                final long time = EcgRecordBean.getStartTimestamp();

                if (!recordsByStartTime.containsKey(time)) {
                    recordsByStartTime.put(time, new ArrayList<>());
                }
                Objects.requireNonNull(recordsByStartTime.get(time)).add(EcgRecordBean);
            }
        }
        // For example, start timestamps 100, 300, 100 (r1, r2, r3) give keys sorted as 300, 100.
        // The list sent is then [r2, r1, r3], with what = 21 or 22 and arg1 = 3.
        notifyRecordGroups(flattenRecordGroups(recordsByStartTime), start, type);
    }


    /**
     * 通知主线程刷新具体的心电数据列表
     *
     * @param ecgRecordInfos 要通知的列表
     * @param totalCount     心电条数
     * @param type        通知的类型
     */
    public void notifyRecordGroups(List<EcgRecordBean> ecgRecordInfos, int totalCount, int type) {
        // Public counterpart of notifyRecordList, with the argument order (list, count, type). The
        // count goes to arg1 and the list to obj.
        LogUtils.d("ECGRecordLogic", "notifyEcgRecordTypeLists:" + ecgRecordInfos.size());
        Message message = Message.obtain();
        message.what = type;
        message.obj = ecgRecordInfos;
        message.arg1 = totalCount;
        sendMessage(message);
    }


    /*************发送消息，更新UI*****************/


    private void sendAiAnalyMessage(final int type, @NonNull final AiAnalyModel aiAnalyModel) {
        // The model object goes to the handler as obj. The what code tells AI-report success (40)
        // apart from code-1 responses (43).
        Message message = Message.obtain();
        message.what = type;
        message.obj = aiAnalyModel;
        sendMessage(message);
    }

    /**
     * Used only by fetchEcgDetail, with what = 30.
     */
    private void sendDetailMessage(final int type, @NonNull final ECGDetailModel detailModel) {
        Message message = Message.obtain();
        message.what = type;
        message.obj = detailModel;
        sendMessage(message);
    }

    /**
     * The Boolean is boxed into obj. The receiver tells the delete result apart by the type the
     * caller passed to deleteRecord.
     */
    private void sendBooleanMessage(final int type, final boolean result) {
        Message message = Message.obtain();
        message.what = type;
        message.obj = result;
        sendMessage(message);
    }

    /**
     * Carries only a what code and no data. It is used for the expert-report outcomes 52 and 54.
     */
    private void sendStatusMessage(final int type) {
        Message message = Message.obtain();
        message.what = type;
        sendMessage(message);
    }

    /**
     * Sends the three-record result: type in what, the count in arg1 and the list in obj.
     */
    private void notifyRecordList(List<EcgRecordBean> ecgRecordInfos, int type, int totalCount) {
        Message message = Message.obtain();
        message.what = type;
        message.arg1 = totalCount;
        message.obj = ecgRecordInfos;
        sendMessage(message);
    }

    /**
     * Same layout as sendStatusMessage. It is used for the failure codes 32 and 41.
     */
    private void sendErrorMessage(int type) {
        Message message = Message.obtain();
        message.what = type;
        sendMessage(message);
    }

    /**
     * Concatenates the buckets in the key order from sortMapKeys, so the output list holds every
     * record in the map, newest start timestamp first.
     */
    private List<EcgRecordBean> flattenRecordGroups(ArrayMap<Long, ArrayList<EcgRecordBean>> groupedRecords) {
        List<EcgRecordBean> recordGroups = new ArrayList<>();
        List<Long> keys = sortMapKeys(groupedRecords);
        for (Long key : keys) {
            recordGroups.addAll(groupedRecords.get(key));
        }
        return recordGroups;
    }

    // 按开始时间倒序排列
    private List<Long> sortMapKeys(ArrayMap<Long, ArrayList<EcgRecordBean>> arrayMap) {
        // The keys are copied into a new list so they can be sorted without touching the map. The
        // comparator puts the larger timestamp first, so 100, 300 becomes 300, 100.
        Set<Long> set = arrayMap.keySet();
        List<Long> keys = new ArrayList<>(set.size());
        keys.addAll(set);
        keys.sort((Long e1, Long e2) -> (e1 - e2 > 0 ? -1 : 1));
        LogUtils.d("ECGRecordLogic", "sortMapKey:" + keys.size());
        return keys;
    }

}
