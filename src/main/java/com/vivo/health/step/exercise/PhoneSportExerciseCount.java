/*
 * Builds today's per-minute and day figures for phone sport records of types 1, 2 and 4, keeping
 * only the calories and distance beyond what the step count alone yields. init() resets and starts
 * a database query on an io thread, and the results are applied on the main thread by spreading
 * each record evenly over the minutes it spans. The initialized flag becomes true as soon as the
 * query starts, before results arrive. Step counts go into each bean's type field, not step.
 */
package com.vivo.health.step.exercise;

import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.sport.helper.SportRecordDBHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.v2.utils.SportUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PhoneSportExerciseCount extends AbsExerciseCount<PhoneStepExerciseCount> {

    private static final String logTag = "PhoneSportExerciseCount";


    /**
     * Aggregation is skipped unless this counter has already been initialized.
     */
    private PhoneStepExerciseCount stepCounter;

    public PhoneSportExerciseCount(PhoneStepExerciseCount stepCounter) {
        this.stepCounter = stepCounter;
    }


    @Override
    public void init() {
        LogUtils.d(logTag, "init");
        initialized = false;
        reset();
        aggregateSportRecords(stepCounter);
        initialized = true;

    }

    private void aggregateSportRecords(PhoneStepExerciseCount count) {

        if (count == null || !count.isInitialized()) {
            LogUtils.d("TAG", "step counter not init");
            return;
        }

        // The query runs on Schedulers.io() and handleRecords runs on the Android main thread.
        Single.create(emitter -> {
            querySportRecords(emitter);
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                handleRecords((List<SportRecordByPhoneBean>) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleRecords(List<SportRecordByPhoneBean> records) {
                // Clears earlier results so a repeated init does not add records twice.
                reset();
                float totalCalories = 0;
                int totalCounter = 0;
                float totalDistance = 0;

                for (SportRecordByPhoneBean sportRecordByPhoneBean : records) {
                    if (sportRecordByPhoneBean == null) {
                        continue;
                    }
                    // Subtracts the step-based value from stepsToDistance, the same formula
                    // PhoneStepExerciseCount stores as calories, and clamps the result at zero.
                    float sportCalorie = sportRecordByPhoneBean.getTotalCalorie() - SportUtil.INSTANCE.stepsToDistance(sportRecordByPhoneBean.getTotalStep());
                    if (sportCalorie < 0) {
                        sportCalorie = 0;
                    }

                    // Distance left after the step-based distance for the user's height, clamped
                    // at zero.
                    float sportDis = sportRecordByPhoneBean.getTotalDistance() - SportUtil.INSTANCE.multiplyByRate(sportRecordByPhoneBean.getTotalStep(), getUserHeight());
                    if (sportDis < 0) {
                        sportDis = 0;
                    }

                    // Totals include every non-null record, even those later skipped for a bad
                    // minute range.
                    totalCounter += sportRecordByPhoneBean.getTotalStep();
                    totalCalories += sportCalorie;
                    totalDistance += sportDis;
                    long startTime = sportRecordByPhoneBean.getStartTime();
                    long endTime = sportRecordByPhoneBean.getEndTime();
                    int startIndex = timestampToIndex(startTime);
                    int endIndex = timestampToIndex(endTime);
                    LogUtils.d(logTag, "startIndex:" + startIndex + ",endIndex=" + endIndex);
                    // Drops records whose start maps before the first slot or whose end precedes
                    // the start.
                    if (startIndex > endIndex || startIndex < 0 || startIndex >= 1440) {
                        continue;
                    }

                    // Example: a record from 08:10 to 08:19 covers slots 489 to 498, 10 minutes,
                    // so 50 extra kcal gives 5 per slot.
                    float averageDistance = sportDis / (float) (endIndex - startIndex + 1);
                    float averageCalorie = sportCalorie / (float) (endIndex - startIndex + 1);
                    // Integer division drops the remainder: 305 steps over 10 slots puts 30 in
                    // each.
                    int averageStep = (sportRecordByPhoneBean.getTotalStep()) / (endIndex - startIndex + 1);


                    LogUtils.d(logTag, "startIndex:" + startIndex + ",endIndex=" + endIndex);
                    LogUtils.d(logTag, "averageDistance:" + averageDistance);
                    LogUtils.d(logTag, "averageCalorie:" + averageCalorie);
                    LogUtils.d(logTag, "averageStep:" + averageStep);
                    synchronized (lock) {
                        while (startIndex <= endIndex) {
                                if (minuteBeans[startIndex] == null) {
                                    minuteBeans[startIndex] = new ExerciseBean();
                                }
                                minuteBeans[startIndex].distance += averageDistance;
                                minuteBeans[startIndex].calories += averageCalorie;
                                minuteBeans[startIndex].type += averageStep;
                                startIndex++;
                        }
                        // With fewer steps than minutes the average is 0, so the whole count is
                        // written to the last slot, replacing what the loop added there.
                        if (averageStep == 0) {
                            minuteBeans[endIndex].type = sportRecordByPhoneBean.getTotalStep();
                        }

                    }


                }
                // Day totals are replaced, not added to.
                dayTotal.calories = totalCalories;
                dayTotal.distance = totalDistance;
                dayTotal.type = totalCounter;
            }
        });
    }


    /**
     * Reads today's records of types 1, 2 and 4 between the day's start and end and hands the list
     * to the emitter.
     */
    private static void querySportRecords(SingleEmitter emitter) throws Exception {
        // 查询
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(4);

        List<SportRecordByPhoneBean> records = SportRecordDBHelper.queryLocalSportRecordListInTimeSection(
                DateFormatUtils.getTodayStartTime(),
                DateFormatUtils.getTodayEndTime(), list);
        emitter.onSuccess(records);
    }

}
