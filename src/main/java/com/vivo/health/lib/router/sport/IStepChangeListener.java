/*
 * Listener that IStepService adds and removes, handed today's exercise model on each step change.
 */
package com.vivo.health.lib.router.sport;

import android.support.annotation.WorkerThread;

import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;

public interface IStepChangeListener {
    /**
     * 注意，此回调运行在子线程
     */
    @WorkerThread
    void onStepChanged(TodayExerciseModel model);
}
