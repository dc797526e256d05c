package com.vivo.health.step;

import com.vivo.framework.utils.LogUtils;
import com.vivo.lib.step.StepSDK;
import com.vivo.lib.step.db.entity.StepHourEntity;

import java.util.Collections;
import java.util.List;

/**
 * Reads the system step service's hourly records for the health app.
 */
public final class StepSDKHelper {
    private static final String TAG = "StepSDKHelper";

    private StepSDKHelper() {
    }

    /**
     * The hourly step records whose hour starts in [startTime, endTime]; empty when the service
     * has none or cannot be reached.
     */
    public static List<StepHourEntity> getStepHourEntityByTime(long startTime, long endTime) {
        try {
            List<StepHourEntity> list = StepSDK.getStepSensorServiceHelper().queryHourSteps(startTime, endTime);
            return list == null ? Collections.emptyList() : list;
        } catch (Exception e) {
            LogUtils.e(TAG, "getStepHourEntityByTime: " + e.getMessage());
            return Collections.emptyList();
        }
    }
}
