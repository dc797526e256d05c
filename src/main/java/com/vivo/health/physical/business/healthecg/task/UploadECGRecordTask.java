/*
 * Runs as an IUploadTask. It first raises one notification for any records still flagged as new.
 * Then it sends each not-yet-uploaded ECG record to the server, but only when the user is logged
 * in, records exist and the network is up. Each skipped branch calls state.finish. Uploads run
 * asynchronously; each response calls finish (success) or ignore (error) on the shared state once
 * and posts an ECGEvent. A successful response that carries an ecgId marks the record as uploaded
 * with that id and may start a measure from its watch file.
 */
package com.vivo.health.physical.business.healthecg.task;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.upload.IUploadTask;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.devices.IEcgService;
import com.vivo.health.physical.business.healthecg.ECGNotificationManager;
import com.vivo.health.physical.business.healthecg.bean.ECGDateADDModel;
import com.vivo.health.physical.business.healthecg.bean.EcgUploadRespECGIdModel;
import com.vivo.health.physical.business.healthecg.dbHelper.ECGDbHelper;
import com.vivo.health.physical.business.healthecg.net.BaseResponse;
import com.vivo.health.physical.business.healthecg.net.ECGSeverUtil;
import com.vivo.health.physical.business.healthecg.utils.ECGEvent;

import io.reactivex.observers.ResourceSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Describe: 上传任务
 */
public class UploadECGRecordTask implements IUploadTask {
    public final String logTag = "UploadECGRecordTask";

    @Override
    public void upload(UploadDataHelper.UploadTaskState state) {
        LogUtils.d(logTag, "UploadECGRecordTask");
        // Runs before the login check, so new-record notifications still appear when logged out or
        // offline.
        notifyNewRecords();
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        if (!accountService.isLogin()) {
            state.finish();
            return;
        }
        List<EcgRecordBean> records = ECGDbHelper.getDECGRecordToUpLoad();
        if (records.isEmpty()) {
            state.finish();
            return;
        }
        if (!NetUtils.isNetConnected()) {
            LogUtils.d(logTag, "no net work upload");
            // Posts the same ECGEvent as the success and error paths before ending without
            // uploading.
            EventBus.getDefault().post(new ECGEvent());
            state.finish();
            return;
        }
        for (EcgRecordBean bean : records) {
            LogUtils.d(logTag, "bean: " + bean.toString());
            ECGDateADDModel ecgDateADDModel = new UploadDateFactory().toUploadModel(bean);
            LogUtils.d(logTag, "ecgDateADDModel: " + ecgDateADDModel.toString());
            // Each record gets its own request and observer, so responses can arrive in any order.
            // With n records the state receives n finish or ignore calls.
            ECGSeverUtil.getECGAddRecord(ecgDateADDModel).subscribeOn(Schedulers.io()).subscribe(new ResourceSingleObserver<BaseResponse<EcgUploadRespECGIdModel>>() {
                @Override
                public void onSuccess(@NotNull BaseResponse<EcgUploadRespECGIdModel> objectBaseResponse) {
                    LogUtils.d(logTag, "upload local info success,objectBaseResponse:" + objectBaseResponse);
                    // Only a response carrying an ecgId updates the stored upload state and starts
                    // the measure from this record's watch file path.
                    if (objectBaseResponse.getData() != null && objectBaseResponse.getData().getEcgId() != null) {
                        LogUtils.d(logTag, "ecgId:" + objectBaseResponse.getData().toString());
                        // Only this one record is updated, with the id the server returned for it.
                        ECGDbHelper.updateECGDataBeanUploadState(Collections.singletonList(bean), objectBaseResponse.getData().getEcgId());
                        String watchFilePath = bean.getWatchFilePath();
                        if (!TextUtils.isEmpty(watchFilePath)) {
                            ARouter.getInstance().navigation(IEcgService.class).startEcgMeasure(watchFilePath);
                        }
                    }
                    EventBus.getDefault().post(new ECGEvent());
                    state.finish();
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    LogUtils.e(logTag, e.getMessage());
                    EventBus.getDefault().post(new ECGEvent());
                    // On error the record's stored upload state is left as it was, and the state
                    // gets ignore instead of finish.
                    state.ignore();
                }
            });
        }
    }

    /**
     * Clears the isNewRecord flag on each pending record and writes it back through the DAO. It
     * then shows a single notification for the whole batch; nothing is shown when the list is
     * empty.
     */
    public final void notifyNewRecords() {
        List<EcgRecordBean> existNotifyList = ECGDbHelper.getDECGRecordToNotify();
        if (existNotifyList.isEmpty()) {
            LogUtils.d(logTag, "existNotifyList is null");
            return;
        }
        for (EcgRecordBean ecgRecordBean : existNotifyList) {
            ecgRecordBean.setIsNewRecord(false);
            CommonInit.INSTANCE.getDaoSession().getEcgRecordBeanDao().insertOrReplace(ecgRecordBean);
        }
        LogUtils.d(logTag, "new ecg record notify");
        ECGNotificationManager.receiveECGNotification();
    }
}
