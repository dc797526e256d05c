/*
 * Reads today's step count, distance and calories from a new StepDataManager and reports them
 * through the callback as a TodayExerciseModel. Failures use code -1. This happens when the
 * StepDataManager reports that the location switch is off, or when the step count is negative.
 */
package com.vivo.health.sync;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.syncdata.BaseSyncDataManager;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;
import com.vivo.health.step.StepDataManager;

public class TodayExerciseSyncManager extends BaseSyncDataManager<TodayExerciseModel> {

    private static volatile TodayExerciseSyncManager instance;
    public static TodayExerciseSyncManager getInstance() {
        if (instance == null) {
            synchronized (TodayExerciseSyncManager.class) {
                if (instance == null) {
                    instance = new TodayExerciseSyncManager();
                }
            }
        }
        return instance;
    }

    public void fetchTodayExercise(ICallBack<TodayExerciseModel> callBack) {
        // A null callback returns silently, before any step data is read.
        if (callBack == null) {
            return;
        }

        StepDataManager manager = new StepDataManager();
        if(!manager.isLocationSwitchOn()) {
            callBack.onFailure(-1);
            return;
        }

        int todayStep = manager.getStepCount();
        float todayPassway = manager.getDistance();
        float totalCalories = manager.getCalories();

        TodayExerciseModel model = new TodayExerciseModel(todayStep, todayPassway, totalCalories);

        // The model is built before this check but is delivered only when the step count is zero
        // or more, so a count of zero counts as success.
        if(todayStep < 0) {
            callBack.onFailure(-1);
        } else {
            callBack.onSuccess(model);
            // The log entry is written after onSuccess returns.
            LogUtils.d("TodayExerciseSyncManager", "todayStep:" + todayStep);
        }
    }

}
