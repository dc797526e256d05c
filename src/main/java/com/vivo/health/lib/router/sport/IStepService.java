package com.vivo.health.lib.router.sport;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IStepService extends IProvider {

    /**
     * 当前步数
     */
    int getStepCount();

    /**
     * Listeners fire on a worker thread; remove them when done.
     */
    void addStepListener(IStepChangeListener listener);

    void removeStepListener(IStepChangeListener listener);

    ExerciseBean[] getExerciseBeans();

    float getDistance();

    float getCalories();

    /**
     * The exercise of reserveDays days from day (the start of the first day): one DailyExercise a
     * day, with its hourly records and their total.
     */
    DaysActivityBean getDaysActivity(long day, int reserveDays);
}
