/*
 * Uploads today's hourly step, distance and calorie nodes to the step cloud, and separately
 * uploads migrated hourly steps from an earlier day. report checks in turn that the step service
 * is on today, that the user is logged in and that the sync_time stored in SPUtil falls on the
 * current day. If those pass, it sends at once when an area code is cached, or starts a location
 * task whose success and error callbacks both send. Every path that calls reportTodaySteps then
 * saves the report time, even when nothing was sent. A successful upload keeps its exercise array
 * in a static cache guarded by lock, and failed checks, errors or rejected responses clear that
 * cache.
 */
package com.vivo.health.step.cloudreport;

import android.content.Context;

import com.vivo.framework.location.AdCodeConvert;
import com.vivo.framework.location.Adcode;
import com.vivo.framework.location.SportLocationTask;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.network.NetworkApiService;
import com.vivo.health.sport.compat.bean.StepMigrateBean;
import com.vivo.health.step.StepDataManager;
import com.vivo.health.step.StepService;
import com.vivo.health.step.model.StepStateBean;
import com.vivo.health.step.model.StepSyncBean;
import com.vivo.health.step.model.SyncStepResponseDto;
import com.vivo.health.v2.utils.SportUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 报告今天的计步数据
 */
public class StepCloudReport extends AbsReport {

    /**
     * Set to the current time after a sync response and to 0 on a network error.
     */
    private long lastSyncTime;
    private SportLocationTask locationTask;
    /**
     * Static, so one lock is shared by all instances; it guards cachedExercises between the
     * network callback and clearTodayReport.
     */
    private static final Object lock = new Object();

    /**
     * Exercise array of the last upload that the server accepted; null once clearTodayReport runs.
     */
    private static ExerciseBean[] cachedExercises;

    public StepCloudReport(Context context) {
        super(context);
        // Both outcomes of the location lookup still upload and save the report time; if no area
        // code is set by then, the nodes carry 000000.
        locationTask = new SportLocationTask(new AdCodeConvert.AdCodeCallBack() {
            @Override
            public void onSuccess(Adcode adcode) {
                reportTodaySteps();
                saveLastReportTime(System.currentTimeMillis());
            }

            @Override
            public int onError(int errorCode) {
                reportTodaySteps();
                saveLastReportTime(System.currentTimeMillis());
                return 0;
            }
        });
    }

    @Override
    public void report() {
        // Each failed check clears the cached upload before returning, so no cache survives a day
        // change or a logout.
        if (!StepService.getInstance().isToday()) {
            LogUtils.d("Step-CloudReport", "report is not today return");
            clearTodayReport();
            return;
        }

        if (!accountService.isLogin()) {
            //还没有登录
            clearTodayReport();
            return;
        }
        // A stored value of 0 means no sync was recorded, which counts as not today.
        long lastSyncDate = SPUtil.get("sync_time", 0L);

        if (lastSyncDate == 0 || !DateFormatUtils.isSameDay(lastSyncDate, System.currentTimeMillis(), TimeZone.getDefault())) {
            //已经不是同一天了
            clearTodayReport();
            return;
        }

        // Without a cached area code, the upload is deferred to the location task callback instead
        // of running now.
        if (AdCodeConvert.getAdCode() == null) {
            locationTask.start();
        } else {
            reportTodaySteps();
            saveLastReportTime(System.currentTimeMillis());
        }
    }

    /**
     * Turns the exercise beans from StepDataManager into one node per bean, node i stamped i hours
     * after local midnight, and posts them in one addStepStat request.
     */
    private void reportTodaySteps() {
        LogUtils.d("Step-CloudReport", "createStepSyncBean");
        List<StepStateBean> stepNodeList = new ArrayList<>();
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        // Truncates to local midnight; each loop pass then moves it forward one hour.
        localCalendar.set(Calendar.HOUR_OF_DAY, 0);
        localCalendar.set(Calendar.MINUTE, 0);
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        final StepDataManager stepDataManager = new StepDataManager();
        final ExerciseBean[] exercises = stepDataManager.getExerciseBeans();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);

        // Skips the upload and clears the cache when today's count is 0 or above 100000, or
        // between 23:50 and 00:10; at 00:07 hour is 0 and min is 7, so nothing is sent.
        if (stepDataManager.getStepCount() == 0 || stepDataManager.getStepCount() > 100000 || hour == 23 && min >= 50 || hour == 0 && min <= 10) {
            clearTodayReport();
            return;
        }

        // total is a running sum, so each node's totalStep covers that hour and all earlier ones:
        // hourly steps 100, 0, 250 give totals 100, 100, 350.
        int total = 0;
        for (int i = 0; i < exercises.length; i++) {
            total += exercises[i].step;
            StepStateBean.ExerciseInfoBean exerciseInfoBean = new StepStateBean.ExerciseInfoBean();
            StepStateBean stepNode = new StepStateBean();
            stepNode.setTime(localCalendar.getTimeInMillis());
            StepStateBean.StepBean stepBean = new StepStateBean.StepBean();
            // The code 000000 is sent when no area code is known.
            if (AdCodeConvert.getAdCode() != null) {
                stepBean.setAdCode(AdCodeConvert.getAdCode().adCode);
            } else {
                stepBean.setAdCode("000000");
            }
            stepBean.setCurrStep(exercises[i].step);
            stepBean.setRankSwitch(getRankSwitch());
            stepBean.setTotalStep(total);
            stepNode.setStep(stepBean);
            exerciseInfoBean.setDistance(exercises[i].distance);
            exerciseInfoBean.setCostCalories(exercises[i].calories);
            stepNode.setExerciseInfo(exerciseInfoBean);
            stepNodeList.add(stepNode);
            localCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        // An empty exercise array leaves the list empty and no request is made.
        if (!Utils.isEmpty(stepNodeList)) {
            StepSyncBean stepSyncBean = new StepSyncBean(getOpenId(), stepNodeList);
            NetworkManager
                    .getApiService(NetworkApiService.class)
                    .addStepStat(stepSyncBean)
                    .compose(RxTransformerHelper.observableIO2Main())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Unchecked cast; a response of another type throws ClassCastException
                            // here.
                            handleSyncResult((BaseResponseEntity<SyncStepResponseDto>) o);
                        }

                        public void handleSyncResult(BaseResponseEntity<SyncStepResponseDto> entity) {
                            LogUtils.d("Step-CloudReport", "onNext");
                            // Only a non-null response that reports success caches the uploaded
                            // exercises; a null or unsuccessful one clears the cache.
                            if (entity != null && entity.isSuccess()) {
                                synchronized (lock) {
                                    //设置缓存
                                    cachedExercises = exercises;
                                }
                            } else {
                                clearTodayReport();
                                lastSyncTime = 0;
                            }
                            lastSyncTime = System.currentTimeMillis();

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d("Step-CloudReport", "onError");
                            // A network or conversion error clears the cache, so the next upload
                            // starts with no cached exercises.
                            clearTodayReport();
                            lastSyncTime = 0;
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.d("Step-CloudReport", "onComplete");
                        }
                    });
        }
    }

    @Deprecated
    public int getUserHeight() {
        // Returns the account height, or 170 when no account info is loaded; reportMigratedSteps
        // uses it to derive distance.
        AccountInfo accountInfo = accountService.getAccountInfo();
        if (accountInfo != null) {
            return accountInfo.height;
        }
        return 170;
    }

    /**
     * Static so it can be called without an instance; it takes the same lock as the upload
     * callback.
     */
    public static void clearTodayReport() {
        LogUtils.d("Step-CloudReport", "clearTodayReport");
        synchronized (lock) {
            cachedExercises = null;
        }
    }

    /**
     * 将迁移步数上报到步数云
     * @param stepMigrateBean 迁移步数数据
     */
    public void reportMigratedSteps(StepMigrateBean stepMigrateBean) {
        // A null bean sends nothing, and so does a bean dated today.
        if (stepMigrateBean == null) {
            return;
        }
        long now = System.currentTimeMillis();
        //临时步数，不做上报
        //如果不是同一天则进行上报
        if (DateFormatUtils.isSameDay(now, stepMigrateBean.mDate, TimeZone.getDefault())) {
            return;
        }
        List<StepStateBean> stepNodeList = new ArrayList<>();
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(stepMigrateBean.mDate);
        localCalendar.set(Calendar.HOUR_OF_DAY, 0);
        localCalendar.set(Calendar.MINUTE, 0);
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);

        // A null hours array sends nothing.
        if (stepMigrateBean.hours != null) {
            int total = 0;
            for (int hour = 0; hour < stepMigrateBean.hours.length; hour++) {
                total += stepMigrateBean.hours[hour];
            }
            //总步数为0则不上报
            if (total == 0) {
                return;
            }
            // Reset after the zero check so that the second pass builds the running totals from
            // scratch.
            total = 0;
            for (int hour = 0; hour < stepMigrateBean.hours.length; hour++) {
                //按照小时记录迁移起始时间戳
                long currentStamp = stepMigrateBean.mDate + hour * 60 * 60 * 1000;

                int step = stepMigrateBean.hours[hour];
                total += step;
                StepStateBean stepNode = new StepStateBean();
                stepNode.setTime(currentStamp);
                StepStateBean.StepBean stepBean = new StepStateBean.StepBean();
                stepBean.setCurrStep(step);
                stepBean.setRankSwitch(getRankSwitch());
                stepBean.setTotalStep(total);
                stepNode.setStep(stepBean);
                if (AdCodeConvert.getAdCode() != null) {
                    stepBean.setAdCode(AdCodeConvert.getAdCode().adCode);
                } else {
                    stepBean.setAdCode("000000");
                }
                StepStateBean.ExerciseInfoBean exerciseInfoBean = new StepStateBean.ExerciseInfoBean();
                // Distance and calories are both derived from the hour's step count, distance also
                // from getUserHeight.
                exerciseInfoBean.setDistance(SportUtil.INSTANCE.multiplyByRate(step, getUserHeight()));
                exerciseInfoBean.setCostCalories(SportUtil.INSTANCE.stepsToDistance(step));
                stepNode.setExerciseInfo(exerciseInfoBean);
                stepNodeList.add(stepNode);
            }
            if (!Utils.isEmpty(stepNodeList)) {
                StepSyncBean stepSyncBean = new StepSyncBean(getOpenId(), stepNodeList);
                NetworkManager
                        .getApiService(NetworkApiService.class)
                        .addStepStat(stepSyncBean)
                        .compose(RxTransformerHelper.observableIO2Main())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                LogUtils.d("Step-CloudReport", "onNext");
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d("Step-CloudReport", "onError");
                            }

                            @Override
                            public void onComplete() {
                                LogUtils.d("Step-CloudReport", "onComplete");
                            }
                        });
            }
        }
    }


    /**
     * A constant, so the key is already valid when AbsReport's constructor reads it.
     */
    @Override
    public String getReportKey() {
        return "report_cloud_step_time";
    }
}
