/*
 * Counts phone steps per minute for today and persists them. init() rebuilds slots and totals from
 * stored rows, and addStep() applies live increments from the sensor path and from the network,
 * baseline and watch merges. Calories and distance are recomputed from each slot's step count.
 * Non-immediate increments are held in one pending row per minute and written once they reach 10
 * steps or the minute changes; immediate ones are written at once along with any pending row.
 */
package com.vivo.health.step.exercise;

import com.vivo.framework.bean.TodayStepBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.step.db.StepDbHelper;
import com.vivo.health.v2.utils.SportUtil;

import java.util.Calendar;
import java.util.List;

public class PhoneStepExerciseCount extends AbsExerciseCount<StepAddBean> {

    private static final String logTag = "PhoneStepExerciseCount";

    /**
     * At most one unsaved increment; init() saves it first so the rebuild reads it from the
     * database.
     */
    private TodayStepBean pendingStep;

    private final int stepBatchSize = 10;

    @Override
    public void init() {
        LogUtils.d(logTag, "init start");
        initialized = false;
        reset();

        if (pendingStep != null) {
            saveTodayStep(pendingStep);
        }
        pendingStep = null;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long start = calendar.getTimeInMillis();
        // Reads rows from 00:00 to 23:59 of today.
        List<TodayStepBean> todayStepBeans = StepDbHelper.getTodayArrayStep(start, start + 86340000L);

        if (todayStepBeans != null) {
            for (int i = 0; i < todayStepBeans.size(); i++) {
                TodayStepBean stepBean = todayStepBeans.get(i);
                if (stepBean == null)
                    continue;
                // Minutes since midnight: a row stamped 08:30:00 lands in slot 510.
                int index = (int) ((stepBean.timestamp - start) / ((long) (1000 * 60)));
                LogUtils.d(logTag, "index:" + index);
                LogUtils.d(logTag, "step counter:" + stepBean.getCounter());
                calendar.setTimeInMillis(stepBean.timestamp);
                // An out-of-range row ends the load with return, so later rows are not read and
                // initialized stays false.
                if (index < 0 || index >= 1440) {
                    return;
                }
                synchronized (lock) {
                    if (minuteBeans[index] == null) {
                        minuteBeans[index] = new ExerciseBean();
                    }
                    // The slot adds this row's count, so rows for the same minute are summed, and
                    // dayTotal keeps the sum of the minute values.
                    dayTotal.distance -= minuteBeans[index].distance;
                    dayTotal.calories -= minuteBeans[index].calories;
                    minuteBeans[index].step += stepBean.getCounter();
                    // Recomputed from the slot's cumulative steps, not added per row.
                    minuteBeans[index].calories = SportUtil.INSTANCE.stepsToDistance(minuteBeans[index].step);
                    minuteBeans[index].distance = SportUtil.INSTANCE.multiplyByRate(minuteBeans[index].step, (getUserHeight()));

                    dayTotal.step += stepBean.getCounter();
                    dayTotal.distance += minuteBeans[index].distance;
                    dayTotal.calories += minuteBeans[index].calories;
                }
            }
        }

        initialized = true;

        LogUtils.d(logTag, "init end");
    }


    public void addStep(StepAddBean s) {
        LogUtils.d(logTag, "dataChange");

        if (s == null) {
            LogUtils.d(logTag, "dataChange is null");
            return;
        } else {
            LogUtils.d(logTag, "dataChange " + s.toString());
        }
        // Zero or negative increments are ignored and never stored.
        if (s.step > 0) {
            int index = timestampToIndex(s.time);
            if (index < 0 || index >= 1440) {
                return;
            }
            synchronized (lock) {
                if (minuteBeans[index] == null) {
                    minuteBeans[index] = new ExerciseBean();
                }
                minuteBeans[index].step += s.step;
                minuteBeans[index].calories = SportUtil.INSTANCE.stepsToDistance(minuteBeans[index].step);
                minuteBeans[index].distance = SportUtil.INSTANCE.multiplyByRate(minuteBeans[index].step, (getUserHeight()));
            }

            // Day calories and distance are recomputed from the day's step total instead of summed
            // from slots.
            dayTotal.step += s.step;
            dayTotal.calories = SportUtil.INSTANCE.stepsToDistance(dayTotal.step);
            dayTotal.distance = SportUtil.INSTANCE.multiplyByRate(dayTotal.step, (getUserHeight()));

            // Truncated to the minute so increments in the same minute compare equal when batching
            // below.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(s.time);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            TodayStepBean stepBean = new TodayStepBean();
            stepBean.counter = s.step;
            stepBean.timestamp = calendar.getTimeInMillis();
            synchronized (lock) {
                // Immediate adds write the pending row first, then this one, keeping database rows
                // in time order.
                if (s.immediate) {
                    if (pendingStep == null) {
                        saveTodayStep(stepBean);
                    } else {
                        saveTodayStep(pendingStep);
                        saveTodayStep(stepBean);
                        pendingStep = null;
                    }
                } else if (pendingStep == null) {
                    pendingStep = stepBean;
                    if (pendingStep.counter >= 10) {
                        saveTodayStep(pendingStep);
                        pendingStep = null;
                    }
                } else {
                    if (pendingStep.timestamp == stepBean.timestamp) {
                        pendingStep.counter += stepBean.counter;
                        if (pendingStep.counter >= 10) {
                            saveTodayStep(pendingStep);
                            pendingStep = null;
                        }
                    } else {
                        // A new minute saves the old pending row whatever its size, then starts a
                        // new one.
                        saveTodayStep(pendingStep);
                        pendingStep = stepBean;
                        if (pendingStep.counter >= 10) {
                            saveTodayStep(pendingStep);
                            pendingStep = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Insert failures are logged and not rethrown, so that increment is not stored even though it
     * stays in memory.
     */
    private void saveTodayStep(TodayStepBean todayStepBean) {
        LogUtils.d(logTag, "saveTodayStep");
        if (todayStepBean != null) {
            try {
                LogUtils.d(logTag,"saveTodayStep step = " + todayStepBean.counter + "time = " + todayStepBean.timestamp);
                StepDbHelper.insertTodayArrayStep(todayStepBean);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(logTag, "saveTodayStep exception = " + e.getMessage());
            }
        }
    }
}
