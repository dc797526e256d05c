/*
 * Gives static access to the local ECG record table through the greenDAO session from
 * CommonInit.INSTANCE, plus two network refreshes that write server results into that table. Each
 * refresh subscribes on the IO scheduler and flat-maps the server response into a save method. The
 * save method looks up any existing row by uuid, converts each model against it, and stores the
 * result with insertOrReplace. Read helpers return rows filtered by upload, notify, analysis or
 * time conditions, usually newest first by StartTimestamp. Writers update rows by primary key,
 * some of them inside a transaction.
 */
package com.vivo.health.physical.business.healthecg.dbHelper;

import android.accounts.NetworkErrorException;

import com.vivo.framework.CommonInit;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.dao.EcgRecordBeanDao;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.physical.business.healthecg.bean.ECGDashBoardModel;
import com.vivo.health.physical.business.healthecg.bean.ECGNumModel;
import com.vivo.health.physical.business.healthecg.net.BaseResponse;
import com.vivo.health.physical.business.healthecg.net.ECGSeverUtil;
import com.vivo.health.physical.business.healthecg.net.EcgDataApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ECGDbHelper extends BaseLogic {

    /**
     * Runs one bulk SQL delete of every row with this EcgId. Because entities are not detached,
     * copies already cached in the session can still be returned until that cache is cleared.
     */
    public static void deleteByKey(String ecgId) {
        CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao()
                .queryBuilder()
                .where(EcgRecordBeanDao.Properties.EcgId.eq(ecgId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取DECG新数据
     */
    public static List<EcgRecordBean> getDECGRecordToNotify() {
        // Returns every row flagged as a new record, in no set order.
        return CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao()
                .queryBuilder()
                .where(EcgRecordBeanDao.Properties.IsNewRecord.eq(true))
                .build()
                .list();
    }


    /**
     * 获取未上传的DECG数据
     */
    public static List<EcgRecordBean> getDECGRecordToUpLoad() {
        // Both conditions are ANDed: a row must be not yet uploaded and have SymptomHasCompleted
        // equal to 1.
        return CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao()
                .queryBuilder()
                .where(EcgRecordBeanDao.Properties.IsUpload.eq(false),EcgRecordBeanDao.Properties.SymptomHasCompleted.eq(1))
                .build()
                .list();
    }

    /**
     * 获取所有记录
     */
    public static List<EcgRecordBean> getEcgAllDate() {
        List<EcgRecordBean> list = CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao()
                .queryBuilder()
                .orderDesc(EcgRecordBeanDao.Properties.StartTimestamp)
                .build()
                .list();
        // Logs the count only; the returned list is ordered newest first.
        LogUtils.d("ECGDbHelper","list:"+list.size());
        return list;
    }


    /**
     * Maps a range code to a start time in epoch milliseconds: 1 means start of this week, 2 means
     * first day of this month, 3 means now minus 90 days, and 4 means now minus 360 days. Any
     * other code returns 0, and under a StartTimestamp greater-than filter that keeps every row
     * with a positive timestamp.
     */
    public static long getQueryStartTime(int queryDate) {
        long currentTime = System.currentTimeMillis();
        long startTime = 0L;
        // Worked values: 90 × 86,400,000 ms = 7,776,000,000 ms, and 360 × 86,400,000 ms =
        // 31,104,000,000 ms.
        if (queryDate == 1) {
            startTime = DateFormatUtils.getWeekStartTime(currentTime);
        } else if (queryDate == 2) {
            startTime = DateFormatUtils.getMonthFirstDay();
        } else if (queryDate == 3) {
            // 90 天
            startTime = currentTime - 7776000000L;
        } else if (queryDate == 4) {
            // 360 天
            startTime = currentTime - 31104000000L;
        }
        return startTime;
    }

    /**
     * Succeeds only when the code is 0 and the data is non-null; it then saves each model and
     * emits the original list unchanged.
     */
    public static ObservableSource<List<ECGDashBoardModel>> saveDashBoardListResponse(BaseResponse<List<ECGDashBoardModel>> responseEntity) throws Exception {
        if (responseEntity.getCode() == 0) {
            List<ECGDashBoardModel> models = responseEntity.getData();
            if (models != null) {
                LogUtils.d("ECGDbHelper", "models size :" + models.size());
                for (ECGDashBoardModel model : models) {
                    LogUtils.d("ECGDbHelper", "models :" + model.toString());
                    // The existing row with the same uuid, or null when none exists, is handed to
                    // the conversion, which lets the server model merge into a stored row.
                    EcgRecordBean defaultBean = queryByUUId(model.getUuid());
                    EcgRecordBean ecgRecordBean = model.convert2DbPhoneBean(defaultBean);
                    // Rows whose converted ecg is null are not written, yet they are still part of
                    // the emitted list.
                    if (ecgRecordBean.getEcg() != null) {
                        // Replaces any row that has the same primary key, so re-saving the same
                        // record does not create a duplicate.
                        CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().insertOrReplace(ecgRecordBean);
                    }
                }
                return Observable.just(models);
            }
        }
        // A non-zero code and a null payload both produce the same NetworkErrorException, so
        // subscribers cannot tell them apart.
        return Observable.error(new NetworkErrorException());
    }

    /**
     * Same save flow as the dashboard-list variant, but it reads models from ECGNumModel.getList()
     * and emits the whole ECGNumModel, including its count.
     */
    public static ObservableSource<ECGNumModel> saveEcgNumModelResponse(BaseResponse<ECGNumModel> responseEntity) throws Exception {
        LogUtils.d("ECGDbHelper", "responseEntity :" + responseEntity.toString());
        if (responseEntity.getCode() == 0) {
            ECGNumModel models = responseEntity.getData();
            if (models != null) {
                List<ECGDashBoardModel> ecgDashBoardModels = models.getList();
                for (ECGDashBoardModel model : ecgDashBoardModels) {
                    EcgRecordBean defaultBean = queryByUUId(model.getUuid());
                    EcgRecordBean ecgRecordBean = model.convert2DbPhoneBean(defaultBean);
                    if (ecgRecordBean.getEcg() != null) {
                        CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().insertOrReplace(ecgRecordBean);
                    }
                }
                return Observable.just(models);
            }
        }
        return Observable.error(new NetworkErrorException());
    }


    /**
     * Uses greenDAO unique(), which returns null when no row matches and throws when more than one
     * row has this uuid.
     */
    public static EcgRecordBean queryByUUId(String uuId) {
        return CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().queryBuilder()
                .where(EcgRecordBeanDao.Properties.Uuid.eq(uuId)).build().unique();
    }

    /**
     * 查询最新一条有心电数据的记录
     */
    public static List<EcgRecordBean> queryEcgNewRecordFromLocalObservable() {
        // The result holds at most one element, the newest row whose ecg column is not null, and
        // is empty when there is none.
        List<EcgRecordBean> ecgRecordBeans = CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().queryBuilder()
                .where(EcgRecordBeanDao.Properties.Ecg.isNotNull())
                .limit(1)
                .orderDesc(EcgRecordBeanDao.Properties.StartTimestamp).list();
        return ecgRecordBeans;
    }

    /**
     * 根据startTime 查询数据库
     * sql生成startTime > 10 AND startTime <= 50
     *
     * @param startTime
     * @param endTime   为 -1 时不限制结束时间
     * @param queryType 2 只查AI分析，3 只查专家分析
     * @return 最多10条记录
     */
    public static List<EcgRecordBean> queryEcgRecordFromLocalObservable(long startTime, long endTime, int queryType) {
        // startTime is exclusive and endTime is inclusive. Any queryType other than 2 or 3 adds no
        // analysis filter.
        LogUtils.d("ECGDbHelper", "startTime:" + startTime + " endTime:" + endTime + " ecgType:" + queryType);

        QueryBuilder<EcgRecordBean> queryBuilder =
            CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().queryBuilder();
        queryBuilder.where(EcgRecordBeanDao.Properties.StartTimestamp.gt(startTime));
        if (endTime!=-1){
            queryBuilder.where(EcgRecordBeanDao.Properties.StartTimestamp.le(endTime));
        }
        if (queryType == 2) {
            queryBuilder.where(EcgRecordBeanDao.Properties.AiAnalyState.eq(1));
        }
        if (queryType == 3) {
            queryBuilder.where(EcgRecordBeanDao.Properties.ExpertAnalyState.eq(1));
        }
        // This first unlimited query runs only so the total match count can be logged; the same
        // builder is then limited to 10 and queried again for the returned list.
        List<EcgRecordBean> list =
            queryBuilder.orderDesc(EcgRecordBeanDao.Properties.StartTimestamp).build().list();
        LogUtils.d("ECGDbHelper", "size:" + list.size());
        return queryBuilder.limit(10)
        .orderDesc(EcgRecordBeanDao.Properties.StartTimestamp).build().list();
    }

    /**
      * 从网络查询列表并保存到本地
      */
    public static Observable<Object> updateLocalEcgRecordFromNet(long detailId) {
        LogUtils.d("ECGDbHelper", "updateLocalEcgRecordFromNet");
        // The save step runs on whatever thread emits the response downstream of
        // subscribeOn(Schedulers.io()), so the database writes happen off the subscribing thread
        // when the source emits there.
        EcgDataApi network = NetworkManager.getApiService(EcgDataApi.class);
        return network.queryAllEcg(0L, detailId, 1).subscribeOn(Schedulers.io())
                .flatMap(ECGDbHelper::saveDashBoardListResponse);
    }


    /**
      * 从网络获取展示列表并更新数据库
    */
    public static Observable<ECGNumModel> updateLocalThreeEcgRecordFromNet() {
        LogUtils.d("ECGDbHelper", "updateLocalThreeEcgRecordFromNet");
        // Same pattern as updateLocalEcgRecordFromNet, but the response comes from ECGSeverUtil
        // and is saved through saveEcgNumModelResponse.
        Observable<BaseResponse<ECGNumModel>> responseObservable = ECGSeverUtil.getECGListDisplay();
        return responseObservable.subscribeOn(Schedulers.io())
                .flatMap(ECGDbHelper::saveEcgNumModelResponse);
    }

    /**
     * 查询最新三条有心电数据的记录
     */
    public static List<EcgRecordBean> queryEcgThreeRecordFromLocalObservable() {
        // Returns up to three rows that have ecg data, newest first; fewer when fewer exist.
        List<EcgRecordBean> ecgRecordBeans = CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().queryBuilder()
                .where(EcgRecordBeanDao.Properties.Ecg.isNotNull())
                .limit(3)
                .orderDesc(EcgRecordBeanDao.Properties.StartTimestamp).list();
        return ecgRecordBeans;
    }


    /**
     * Updates the row matching the bean's primary key, outside any explicit transaction.
     */
    public static void updateRecord(EcgRecordBean ecgRecordBean) {
        CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().update(ecgRecordBean);
    }

    /**
     * 修改数据
     */
    public static void updateECGDataBean(EcgRecordBean ecgRecordBean) {
        // Same update, but wrapped in a transaction by updateInTx.
        CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().updateInTx(ecgRecordBean);
        LogUtils.d("ECGDbHelper", "updateECGDataBean: " + ecgRecordBean);
    }

    /**
     * Changes every bean in the caller's list in place, marking it uploaded, giving it the shared
     * ecgId and setting its delete flag, then writes all of them in one transaction. An empty list
     * writes nothing.
     */
    public static void updateECGDataBeanUploadState(List<EcgRecordBean> list, String ecgId) {
        for (EcgRecordBean recordBean : list) {
            recordBean.setIsUpload(true);
            recordBean.setEcgId(ecgId);
            recordBean.setDelete(true);
        }
        CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().updateInTx(list);
        LogUtils.d("ECGDbHelper", "updateECGDataBeanUploadState: " + list);
    }

    /**
     * Every helper is static, so this passes null to both BaseLogic constructor arguments and is
     * only reachable from subclasses or the same package.
     */
    protected ECGDbHelper() {
        super(null, null);
    }

}
