/*
 * Turns a synced medium-high intensity exercise event into HealthMHIBean records, stores them and
 * starts an upload. onV2MHIDataSync copies each event entry's start and end into a new record
 * marked unsynced and drops records that have no positive duration. It writes the remaining
 * records in one insertTx call, then asks UploadDataHelper to upload the SPORT_MHI data at once.
 */
package com.vivo.health.physical.business.exercise.data;

import com.vivo.framework.bean.health.HealthMHIBean;
import com.vivo.framework.health.HealthMHIDBHelper;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.physical.WatchMHIV2Event;
import com.vivo.health.utils.log.LogUtils;

import java.util.ArrayList;

/**
 * AppleWatch中高强度运动数据存储
 */
public class AppleWatchMHIExerciseStore extends AbsMediumHighIntensityExerciseStore {

    public static void onV2MHIDataSync(WatchMHIV2Event mhiv2Event) {
        LogUtils.d("AppleWatchMHIExerciseStore", "Subscribe event:" + mhiv2Event);
        if (mhiv2Event != null) {
            ArrayList<HealthMHIBean> mHIBeans = new ArrayList<>();
            LogUtils.d("AppleWatchMHIExerciseStore", GsonTool.toJsonSafely(mhiv2Event));
            for (int i = 0; i < mhiv2Event.mhiv2EventBeans.size(); i++) {
                WatchMHIV2Event.MHIV2EventBean mhiv2EventBean = mhiv2Event.mhiv2EventBeans.get(i);
                HealthMHIBean healthMHIBean = new HealthMHIBean();
                healthMHIBean.startTime = mhiv2EventBean.start;
                healthMHIBean.endTime = mhiv2EventBean.end;
                //表示AppleWatch来源
                healthMHIBean.source = 2;
                healthMHIBean.isSync = false;
                healthMHIBean.weightType = 10;
                // Only intervals whose end is strictly after their start are kept. For example,
                // start 1000 and end 1000 give 0, so that entry is dropped.
                if (healthMHIBean.endTime - healthMHIBean.startTime > 0L) {
                    mHIBeans.add(healthMHIBean);
                }
            }
            LogUtils.d("AppleWatchMHIExerciseStore", GsonTool.toJsonSafely(mHIBeans));
            // If every entry was dropped, nothing is written and no upload is requested.
            if (!Utils.isEmpty(mHIBeans)) {
                HealthMHIDBHelper.insertTx(mHIBeans, true);
                UploadDataHelper.getInstance().uploadNow("SPORT_MHI");
            }
        }
    }
}
