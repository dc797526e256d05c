/*
 * Tops up the phone step counter to the system's native step total for today. It queries the
 * native total and the framework step for this package. A top-up happens only when the total is
 * positive, the phone counter is initialized, the service's day is today and the total exceeds the
 * service's step count. The difference is then added as an immediate bean at the current time.
 */
package com.vivo.health.step;

import android.content.Context;

import com.vivo.datashare.sport.query.StepQueryManager;
import com.vivo.datashare.sport.query.stepImpl.IStepProvider;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.step.exercise.AbsExerciseCount;
import com.vivo.health.step.exercise.PhoneStepExerciseCount;
import com.vivo.health.step.exercise.StepAddBean;

public class SystemStepCount extends AbsExerciseCount<PhoneStepExerciseCount> {

    private final String TAG = "SystemStepCount";

    private Context context;
    private IStepProvider stepProvider;
    private int systemStep = 0;

    public SystemStepCount(Context context){
        this.context = context;
        this.stepProvider = new StepQueryManager(context);
    }

    @Override
    public void init() {
    }

    public void addSystemSteps(PhoneStepExerciseCount phoneStepCount){
        systemStep =  stepProvider.queryNativeTodayStep(context.getPackageName());
        int frameWorkStep =  stepProvider.queryNativeFrameWork(context.getPackageName());
        LogUtils.d(TAG,"dataChange-mSystemStep:"+systemStep);
        LogUtils.d(TAG,"dataChange-frameWorkStep:"+frameWorkStep);
        if(phoneStepCount == null || !phoneStepCount.isInitialized() || systemStep <= 0){
            return;
        }
        // not today
        if(!StepService.getInstance().isToday()){
            return;
        }
        if(systemStep > StepService.getInstance().getTodayStep()){
            if(!phoneStepCount.isInitialized()) return;
            StepAddBean bean = new StepAddBean();
            bean.time = System.currentTimeMillis();
            // E.g. a system total of 5000 against a service total of 4200 gives a bean of 800
            // steps. The framework step is then forwarded to the sensor only if it is positive.
            bean.step = systemStep - StepService.getInstance().getTodayStep();
            bean.immediate = true;
            phoneStepCount.addStep(bean);
            if(frameWorkStep>0){
                StepService.getInstance().updateSensorStep(frameWorkStep);
            }

        }
    }
}
