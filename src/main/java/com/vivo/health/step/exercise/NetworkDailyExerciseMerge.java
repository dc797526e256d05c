/*
 * Compares hourly step, calorie and distance data fetched from the network with what is stored
 * locally for the same days, and hands only the positive differences to a PhoneStepExerciseCount.
 * syncNetAndLocalData works only when the default time zone is Asia/Shanghai. It reads local daily
 * data once, then expands each cloud day, and the local day equal to it, into hourly ExerciseBean
 * arrays with covertToHour and pairs the hours by index. mergeExerciseBeans turns each pair into a
 * StepAddBean, or into null when nothing new is to be written.
 */
package com.vivo.health.step.exercise;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.JoviManager;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.sport.DailyExercise;
import com.vivo.health.lib.router.sport.DaysActivityBean;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.step.analysis.StepDataErrorReporter;
import com.vivo.health.step.db.StepDbHelper;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.lib.step.StepSDK;

import java.util.List;
import java.util.TimeZone;

/**
 * 从网络拉去每天收集到的小时数据与本地的数据进行做差，
 * 获取到底是新增了那些数据
 */
public class NetworkDailyExerciseMerge {
    private static final String TAG = "NetworkDailyExerciseMerge";

    /**
     * 获得需要写入的新增数据
     */
    public final StepAddBean mergeExerciseBeans(ExerciseBean exerciseBean1, ExerciseBean exerciseBean2) {

         // With no local bean the cloud hour is copied whole, so a cloud step of 500 yields a
         // StepAddBean with step 500; every bean returned by this method has isNetwork true and
         // writeMode 2.
         if (null == exerciseBean1 && null != exerciseBean2) {//只有网络数据，直接写入
            LogUtils.d(TAG, "netExerciseBean1:" + exerciseBean2.toString());
            StepAddBean stepAddBean = new StepAddBean();
            stepAddBean.step = exerciseBean2.step;
            stepAddBean.distance = exerciseBean2.distance;
            stepAddBean.calorie = exerciseBean2.calorie;
            stepAddBean.isNetwork = true;
            stepAddBean.startTimeStamp = exerciseBean2.startTimeStamp;
            stepAddBean.writeMode = 2;
            return stepAddBean;
        } else if (null != exerciseBean1 && null != exerciseBean2) {/**双方都存在数据*/
            //如果网络的时间戳，与本地的时间戳一样，那么做差
            if (exerciseBean1.startTimeStamp != exerciseBean2.startTimeStamp) {
                // Different start timestamps mean the two beans do not describe the same hour, so
                // no difference is taken.
                return null;
            } else {
                StepAddBean stepAddBean = new StepAddBean();
                // Each field is clamped at zero so a local value above the cloud one never gives a
                // negative write; local 800 and cloud 650 give 0, while local 300 and cloud 650
                // give 350.
                stepAddBean.step = Math.max((exerciseBean2.step - exerciseBean1.step), 0);
                stepAddBean.calorie = Math.max((exerciseBean2.calorie - exerciseBean1.calorie), 0);
                stepAddBean.distance = Math.max((exerciseBean2.distance - exerciseBean1.distance), 0);

                // When all three fields clamp to zero the hour holds nothing new, and null tells
                // the caller to skip it.
                if (stepAddBean.step == 0 && stepAddBean.calorie == 0 && stepAddBean.distance == 0) {
                    return null;
                }
                stepAddBean.isNetwork = true;

                stepAddBean.writeMode = 2;
                stepAddBean.startTimeStamp = exerciseBean2.startTimeStamp;
                return stepAddBean;
            }
        }
        // Reached whenever the cloud bean is null, whatever the local bean is.
        return null;
    }

    /**
     * 将网络返回每日数据与本地做差进行数据同步
     *
     * @param dailyExercises:网络返回的小时数据
     * @param stepCount:      新增数据的写入对象
     * @param timeStaps:      起始时间戳
     * @param index:          距离今天的日期差
     */
    @SuppressLint("SecDev_Quality_DR_49")
    public void syncNetAndLocalData(List<? extends DailyExercise> dailyExercises, PhoneStepExerciseCount stepCount, long timeStaps, int index) {

        // Any other default time zone ID makes the method return without reading local data or
        // writing to stepCount.
        boolean isShanghai = TextUtils.equals(TimeZone.getDefault().getID(), "Asia/Shanghai");

        if (!isShanghai) {
            LogUtils.d(TAG, "not in Asia/Shanghai");
            return;
        }
        // Local data is read once per call, covering index + 1 days from timeStaps, and is shared
        // by every cloud day in the loop below.
        DaysActivityBean localActivityBean = StepDbHelper.getLocalDailyExercise(timeStaps, index + 1, true, false);
        LogUtils.i(TAG, "syncNetAndLocalData " + "cloudDailyExercises" + dailyExercises);
        LogUtils.i(TAG, "syncNetAndLocalData " + "localActivityBean" + localActivityBean);

        // 与本地数据比较
        if (Utils.isEmpty(dailyExercises)) {
            return;
        }
        for (DailyExercise dailyExercise : dailyExercises) {
            if (dailyExercise == null) continue;
            ExerciseBean[] localBeans = null;
            ExerciseBean[] cloudBeans = null;
            // With no local data every cloud hour is written in full through mergeExerciseBeans
            // with a null local bean.
            if (localActivityBean == null || localActivityBean.isEmpty()) {
                LogUtils.d(TAG, "local data is null");
                // 本地数据为空 则直接写入
                cloudBeans = dailyExercise.covertToHour();
                for (int i = 0; i < cloudBeans.length; i++) {
                    StepAddBean addBean = mergeExerciseBeans(null, cloudBeans[i]);
                    if (addBean != null && stepCount != null) {
                        LogUtils.d(TAG, "网络写入3，test_step_add7:" + addBean);
                        stepCount.addStepBean(addBean);
                    }
                }
            } else {
                if (!localActivityBean.isEmpty()) {
                    // The first local exercise that equals the cloud day supplies localBeans; if
                    // none matches, localBeans stays null and the cloud hours are written in full
                    // further down.
                    for (DailyExercise exercise : localActivityBean.exercises) {
                        if (exercise != null) {
                            if (exercise.equals(dailyExercise)) {
                                localBeans = exercise.covertToHour();
                                break;
                            }
                        }
                    }
                }
                cloudBeans = dailyExercise.covertToHour();
                // 判断时间戳是否属于7天以内
                if (DateFormatUtils.isIn7Days(dailyExercise.totalExerciseBean.startTimeStamp) && JoviManager.INSTANCE.isJoviEnabled()) {
                    List list = StepTransformUtils.exerciseBeanToStepHourEntity(cloudBeans);
                    LogUtils.d(TAG, "网络小时表提交 syncNetAndLocalData list:" + list);
                    StepDataErrorReporter.checkStepHoursDataOrReport(list, "syncDailyNetJovi");
                    StepSDK.getStepSensorServiceHelper().updateHourSteps(list);
                }
                if (cloudBeans != null) {

                    if (localBeans != null) {
                        //如果网络的时间戳，与本地的时间戳一样，那么做差
                        for (int i = 0; i < localBeans.length; i++) {
                            // Hours are paired by array index over the length of localBeans, and
                            // mergeExerciseBeans drops any pair whose start timestamps differ.
                            StepAddBean addBean = mergeExerciseBeans(localBeans[i], cloudBeans[i]);
                            // When stepCount is null the differences are still computed but
                            // nothing is written.
                            if (addBean != null && stepCount != null) {
                                LogUtils.d(TAG, "网络写入1，test_step_add7:" + addBean);
                                stepCount.addStepBean(addBean);
                            }
                        }
                    } else {
                        for (int i = 0; i < cloudBeans.length; i++) {
                            StepAddBean addBean = mergeExerciseBeans(null, cloudBeans[i]);
                            if (addBean != null && stepCount != null) {
                                LogUtils.d(TAG, "网络写入2，test_step_add7:" + addBean);
                                stepCount.addStepBean(addBean);
                            }
                        }
                    }
                }
            }
        }
    }
}
