/*
 * Gathers the latest stored heart rate, stress and sleep readings into one collection and hands it
 * to the callback, synchronously on the caller's thread. A single shared instance serves all
 * callers. Each reading becomes a HealthInfoModel tagged with a type code, and an empty result is
 * reported as a failure rather than an empty success.
 */
package com.vivo.health.physical.sync;

import com.vivo.framework.bean.HeartRate;
import com.vivo.framework.bean.SleepDataBean;
import com.vivo.framework.bean.StressBean;
import com.vivo.framework.health.HealthDataHelper;
import com.vivo.health.lib.router.syncdata.BaseSyncDataManager;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.HealthInfoCollectionModel;
import com.vivo.health.lib.router.syncdata.model.HealthInfoModel;

import java.util.ArrayList;
import java.util.List;

public class PhysicalSyncManager extends BaseSyncDataManager<HealthInfoCollectionModel> {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile PhysicalSyncManager instance;

    public static PhysicalSyncManager getInstance() {
        if (instance == null) {
            synchronized (PhysicalSyncManager.class) {
                if (instance == null) {
                    instance = new PhysicalSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示 最近的 健康数据
     */
    public void loadHealthInfo(ICallBack<HealthInfoCollectionModel> callback) {
        if (callback == null) {
            return;
        }

        HealthInfoCollectionModel collectionModel = new HealthInfoCollectionModel();

        List<HealthInfoModel> healthInfoModelList = new ArrayList<>();

        HeartRate heartRate = HealthDataHelper.getLatestValidHeartRate();
        // Each reading is added only when the helper returns one, so the list holds zero to three
        // entries, in the order heart rate, stress, sleep.
        if (heartRate != null) {
            //1:睡眠
            //2:心率
            //3:压力
            HealthInfoModel heartRateModel = new HealthInfoModel(2, heartRate.getValue(), heartRate.getTimestamp());
            healthInfoModelList.add(heartRateModel);
        }

        StressBean stressBean = HealthDataHelper.getLatestValidStress();
        if (stressBean != null) {
            //1:睡眠
            //2:心率
            //3:压力
            HealthInfoModel stressModel = new HealthInfoModel(3, stressBean.getValue(), stressBean.getTimestamp());
            healthInfoModelList.add(stressModel);
        }

        SleepDataBean sleepDataBean = HealthDataHelper.getLatestSleepData();
        // Sleep uses its score as the value and its exit time as the timestamp, while the other
        // two use their own value and timestamp.
        if (sleepDataBean != null) {
            //1:睡眠
            //2:心率
            //3:压力
            HealthInfoModel stressModel = new HealthInfoModel(1, sleepDataBean.getScore(), sleepDataBean.getExitTime());
            healthInfoModelList.add(stressModel);
        }

        collectionModel.setHealthInfoModelList(healthInfoModelList);
        // With no reading at all, the callback gets onFailure(1) and onSuccess is not called.
        if (collectionModel.getHealthInfoModelList().isEmpty()) {
            callback.onFailure(1);
        } else {
            callback.onSuccess(collectionModel);
        }
    }

}
