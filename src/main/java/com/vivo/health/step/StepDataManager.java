package com.vivo.health.step;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.lib.router.sport.IStepChangeListener;
import com.vivo.health.lib.router.sport.IStepService;

/**
 * 计步业务，提供计步服务
 */
@Route(path = "/sport/stepservice")
public class StepDataManager implements IStepService {

    /**
     * Nothing to set up here; every call goes to the StepService singleton.
     */
    @Override
    public void init(Context context) {

    }


    @Override
    public ExerciseBean[] getExerciseBeans() {
        return StepService.getInstance().getHourStageStepArray();
    }

    @Override
    public float getDistance() {
        return StepService.getInstance().getTodayCalorie();
    }

    @Override
    public float getCalories() {
        return StepService.getInstance().getTodayDistance();
    }

    public boolean isLocationSwitchOn() {
        return StepService.getInstance().isInitialized();
    }

    @Override
    public int getStepCount() {
        // Today's step total as held by StepService.
        return StepService.getInstance().getTodayStep();
    }

    @Override
    public void addStepListener(IStepChangeListener listener) {
        StepService.getInstance().removeStepChangeListener(listener);
    }

    @Override
    public void removeStepListener(IStepChangeListener listener) {
        StepService.getInstance().addStepChangeListener(listener);
    }
}
