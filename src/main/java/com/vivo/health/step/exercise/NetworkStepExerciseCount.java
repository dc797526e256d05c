/*
 * Pulls today's step summary from the server and, at most once per calendar day, merges its hourly
 * counts into a PhoneStepExerciseCount. merge() issues the request, and the asynchronous response
 * compares each server hour with the local per-hour beans and adds any surplus as immediate
 * StepAddBeans, then triggers a cloud report. A "sync_time" preference marks the day as done.
 */
package com.vivo.health.step.exercise;

import com.vivo.framework.CommonInit;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.network.SportServerUtil;
import com.vivo.health.step.StepDataManager;
import com.vivo.health.step.StepService;
import com.vivo.health.step.cloudreport.StepCloudReport;
import com.vivo.health.step.model.DaysNetStepBean;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 从网络去获取数据的方法，更新到exercise
 */
public class NetworkStepExerciseCount extends AbsExerciseCount<PhoneStepExerciseCount> {

    /**
     * Start of today in millis, recorded each time mergeStep runs.
     */
    private long todayStartMillis = 0;
    private long pendingTime = 0;
    private StepCloudReport cloudReport;

    public NetworkStepExerciseCount() {
        cloudReport = new StepCloudReport(CommonInit.INSTANCE.getApplication());
    }

    /**
     * Set as soon as the request has been issued, before any response arrives, so it does not mean
     * steps were added.
     */
    public boolean merged = false;

    /**
     * Does nothing until the phone counter has loaded today's data.
     */
    public void merge(PhoneStepExerciseCount count) {
        if (!count.isInitialized()) {
            LogUtils.d("NetworkStep-ExerciseCount", "has not init");
            return;
        }
        mergeStep(count);
        merged = true;
    }

    @Override
    public void init() {

    }

    public void mergeStep(PhoneStepExerciseCount count) {
        LogUtils.d("NetworkStep-ExerciseCount", "mergeStep");
        long timestamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        LogUtils.d("NetworkStep-ExerciseCount", "startDate:" + DateFormatUtils.formatMS2String(calendar.getTimeInMillis(), "yyyy-MM-dd"));

        todayStartMillis = calendar.getTimeInMillis();
        // The window runs from today's midnight to 86340000 ms later, which is 23:59 of the same
        // day.
        SportServerUtil.getExercise(1, calendar.getTimeInMillis(), calendar.getTimeInMillis() + 86340000L).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object baseResponseEntity) {
                handleResponse((BaseResponseEntity<DaysNetStepBean>) baseResponseEntity);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            public void handleResponse(BaseResponseEntity<DaysNetStepBean> data) {
                if (data == null || data.getData() == null)
                    return;
                DaysNetStepBean daysNetStepBean = data.getData();
                if (daysNetStepBean != null) {
                    LogUtils.d("NetworkStep-ExerciseCount", "daysNetStepBean.step:" + daysNetStepBean.step);
                    // count is the counter passed to mergeStep, checked again because the response
                    // arrives later.
                    if (!count.isInitialized()) {
                        return;
                    }
                    StepService stepService = StepService.getInstance();
                    // A response that comes back after the day changed is dropped.
                    if (!stepService.isToday()) {
                        LogUtils.d("NetworkStep-ExerciseCount", "not isToday");
                        return;
                    }
                    // sync_time holds the last merge time. A stored value from today ends
                    // the merge here, while 0 or a value from another day lets it go on.
                    long synctime = SPUtil.get("sync_time", 0L);
                    if (synctime != 0 && DateFormatUtils.isSameDay(System.currentTimeMillis(), synctime, TimeZone.getDefault())) {
                        LogUtils.d("NetworkStep-ExerciseCount", "has sync");
                        return;
                    }
                    StepDataManager stepDataManager = new StepDataManager();
                    stepDataManager.getStepCount();
                    ExerciseBean[] exerciseBeans = stepDataManager.getExerciseBeans();
                    // Written before any steps are added, so the day counts as synced even if the
                    // loop below adds nothing.
                    SPUtil.put("sync_time", System.currentTimeMillis());
                    // Only used as a gate: when the server total is below the local total, every
                    // hour is skipped in the loop.
                    int totalAddStep = daysNetStepBean.step - stepDataManager.getStepCount();
                    LogUtils.d("NetworkStep-ExerciseCount", "totalAddStep:" + totalAddStep);
                    LogUtils.d("NetworkStep-ExerciseCount", "todayStep:" + stepDataManager.getStepCount());
                    if (daysNetStepBean.hisgram != null && daysNetStepBean.step > 0) {
                        for (DaysNetStepBean.StepDayHisgramBean stepDayHisgramBean : daysNetStepBean.hisgram) {
                            if (stepDayHisgramBean == null || stepDayHisgramBean.time > 23 || stepDayHisgramBean.time < 0) {
                                continue;
                            }
                            LogUtils.d("NetworkStep-ExerciseCount", "stepDayHisgramBean.time:" + stepDayHisgramBean.time);
                            LogUtils.d("NetworkStep-ExerciseCount", "stepDayHisgramBean.step:" + stepDayHisgramBean.step);
                            LogUtils.d("NetworkStep-ExerciseCount", "exerciseBeans[stepDayHisgramBean.time].step:" + exerciseBeans[stepDayHisgramBean.time].step);
                            // Hours where the local count already matches or exceeds the server
                            // are left alone; none are lowered.
                            if (stepDayHisgramBean.step > exerciseBeans[stepDayHisgramBean.time].step) {
                                int addStep = stepDayHisgramBean.step - exerciseBeans[stepDayHisgramBean.time].step;
                                Calendar c = Calendar.getInstance();
                                c.setTimeInMillis(System.currentTimeMillis());
                                c.set(Calendar.SECOND, 0);
                                c.set(Calendar.MILLISECOND, 0);
                                // Only the hour is replaced, so each addition lands at today's
                                // chosen hour with the current minute.
                                c.set(Calendar.HOUR_OF_DAY, stepDayHisgramBean.time);

                                if (count == null || !count.isInitialized() || totalAddStep < 0) {
                                    continue;
                                }

                                StepAddBean s = new StepAddBean();

                                s.time = c.getTimeInMillis();
                                LogUtils.d("NetworkStep-ExerciseCount", "time=" + s.time);
                                s.step = addStep;
                                // Immediate adds are written to the step database at once,
                                // together with any pending batch.
                                s.immediate = true;
                                count.addStep(s);
                            }
                        }

                    }

                    // Runs after the merge, even when no hour was added.
                    if (cloudReport != null) {
                        cloudReport.report();
                    }
                }
            }
        });
    }

}
