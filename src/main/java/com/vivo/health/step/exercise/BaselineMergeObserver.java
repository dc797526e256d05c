/*
 * Handles the server's step summary for a day and tops up a PhoneStepExerciseCount through
 * addStep. When the server total is above baselineStep, each hour where the server's hourly count
 * beats the local one gets the difference, within the budget of server total minus local total.
 * Otherwise the gap between baselineStep and the local total is added at the current minute. Both
 * baselineStep and count must be set before the observer receives a result, since count is read
 * before any null check.
 */
package com.vivo.health.step.exercise;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.step.StepDataManager;
import com.vivo.health.step.model.DaysNetStepBean;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

class BaselineMergeObserver implements SingleObserver {

    /**
     * Step total the server figure is compared against; it also sets the amount added in the
     * fallback branch.
     */
    int baselineStep;
    PhoneStepExerciseCount count;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object baseResponseEntity) {
        mergeBaselineResponse((BaseResponseEntity<DaysNetStepBean>) baseResponseEntity);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    public void mergeBaselineResponse(BaseResponseEntity<DaysNetStepBean> data) {
        if (data == null || data.getData() == null) {
            return;
        }
        DaysNetStepBean daysNetStepBean = data.getData();
        if (daysNetStepBean != null) {
            LogUtils.d("NetworkStep-ExerciseCount", "daysNetStepBean.step:" + daysNetStepBean.step);
            LogUtils.d("NetworkStep-ExerciseCount", "step:" + baselineStep);
            if (!count.isInitialized()) {
                return;
            }
            StepDataManager stepDataManager = new StepDataManager();
            ExerciseBean[] exerciseBeans = stepDataManager.getExerciseBeans();
            // The server is ahead of the baseline, so the hourly gaps are merged rather than one
            // lump sum.
            if (daysNetStepBean.step > baselineStep) {
                // Budget for all hourly additions; if the server total is not above the local
                // total, nothing is added.
                int totalAddStep = daysNetStepBean.step - stepDataManager.getStepCount();
                LogUtils.d("NetworkStep-ExerciseCount", "totalStep:" + totalAddStep);
                if (daysNetStepBean.hisgram != null && totalAddStep > 0) {
                    for (DaysNetStepBean.StepDayHisgramBean stepDayHisgramBean : daysNetStepBean.hisgram) {
                        // Hour values index the per-hour exerciseBeans array, so only 0 to 23 are
                        // used.
                        if (stepDayHisgramBean == null || stepDayHisgramBean.time > 23 || stepDayHisgramBean.time < 0) {
                            continue;
                        }
                        LogUtils.d("NetworkStep-ExerciseCount", "stepDayHisgramBean.time:" + stepDayHisgramBean.time);
                        LogUtils.d("NetworkStep-ExerciseCount", "stepDayHisgramBean.step:" + stepDayHisgramBean.step);
                        LogUtils.d("NetworkStep-ExerciseCount", "exerciseBeans[stepDayHisgramBean.time].step:" + exerciseBeans[stepDayHisgramBean.time].step);
                        if (stepDayHisgramBean.step > exerciseBeans[stepDayHisgramBean.time].step) {
                            int addStep = stepDayHisgramBean.step - exerciseBeans[stepDayHisgramBean.time].step;
                            // The budget shrinks before the check below, so an hour that overdraws
                            // it is skipped. Example: budget 200, hour 8 gap 150 leaves 50 and is
                            // added, hour 9 gap 100 leaves -50 and is skipped, as is every later
                            // hour.
                            totalAddStep -= addStep;
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(System.currentTimeMillis());
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.MILLISECOND, 0);
                            // Only the hour is replaced, so the addition lands at today's chosen
                            // hour with the current minute.
                            c.set(Calendar.HOUR_OF_DAY, stepDayHisgramBean.time);

                            if (count == null || !count.isInitialized() || totalAddStep < 0) {
                                continue;
                            }

                            StepAddBean s = new StepAddBean();

                            s.time = c.getTimeInMillis();
                            s.step = addStep;
                            count.addStep(s);
                        }
                    }
                }

            } else {
                int todayStep = stepDataManager.getStepCount();
                LogUtils.d("NetworkStep-ExerciseCount", "todayStep:" + todayStep);
                if (!count.isInitialized()) {
                    return;
                }
                // Example: baseline 5000 and local 4200 add 800 steps at the current minute; a
                // local total above the baseline adds nothing.
                int totalAddStep = baselineStep - todayStep;
                if (totalAddStep < 0) {
                    LogUtils.d("NetworkStep-ExerciseCount", "do not merge add step");
                    return;
                }
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (count == null || !count.isInitialized()) {
                    return;
                }
                StepAddBean s = new StepAddBean();
                s.step = totalAddStep;
                s.time = c.getTimeInMillis();
                count.addStep(s);
            }
        }
    }
}
