/*
 * Adds system-recorded hourly steps into the phone step counter when a day is set up. It queries
 * today's per-hour steps for this package. It acts only when their sum is positive, the phone
 * counter is initialized, the service's day is today and the sum exceeds the service's step total.
 * It then walks the service's hourly array in pairs of hours and adds an immediate StepAddBean
 * stamped at the start of the odd hour of a pair.
 */
package com.vivo.health.step;

import android.content.Context;

import com.vivo.datashare.sport.query.StepQueryManager;
import com.vivo.datashare.sport.query.stepImpl.IStepProvider;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.step.exercise.AbsExerciseCount;
import com.vivo.health.step.exercise.PhoneStepExerciseCount;
import com.vivo.health.step.exercise.StepAddBean;

import java.util.Calendar;

public class SystemHourStepCount extends AbsExerciseCount<PhoneStepExerciseCount> {
    private final String TAG = "SystemHourStepCount";

    private Context context;
    private IStepProvider stepProvider;

    public SystemHourStepCount(Context context){
        this.context = context;
        this.stepProvider = new StepQueryManager(context);
    }

    @Override
    public void init() {

    }

    public void addHourlySteps(PhoneStepExerciseCount phoneStepCount){
        int[] hourSteps =  stepProvider.queryTodayHoursStep(context.getPackageName());
        if(hourSteps == null) return;
        int totalSystemStep = 0;
        for(int i=0; i<hourSteps.length; i++){
            totalSystemStep+=hourSteps[i];
        }
        if(phoneStepCount == null || !phoneStepCount.isInitialized() || totalSystemStep <= 0){
            return;
        }
        // not today
        if(!StepService.getInstance().isToday()){
            return;
        }
        if(totalSystemStep > StepService.getInstance().getTodayStep()){
            if(!phoneStepCount.isInitialized()) return;
            ExerciseBean[] hourSteps2 = StepService.getInstance().getHourStageStepArray();
            if(hourSteps2 != null){
                // The service's array always has 24 entries, so a system array of any other length
                // stops here.
                if(hourSteps.length != hourSteps2.length) return;
                int lastManulStepSum = 0;
                for(int j=0; j<hourSteps2.length; j++){
                    if(hourSteps2[j] != null) lastManulStepSum +=hourSteps2[j].step;
                    // filter the even item
                    if(j % 2 != 0 && hourSteps2[j] != null){
                        // For odd hour j, lastManulStepSum holds hours j-1 and j, so subtracting
                        // hour j leaves hour j-1. E.g. hours 6 and 7 holding 300 and 0 give 300,
                        // so a bean stamped 07:00 today is added. The sum is reset after each
                        // pair.
                        if(lastManulStepSum - hourSteps2[j].step > 0){
                            StepAddBean stepAddBean = new StepAddBean();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.set(Calendar.HOUR_OF_DAY,j);
                            calendar.set(Calendar.MINUTE,0);
                            calendar.set(Calendar.SECOND,0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            stepAddBean.time = calendar.getTimeInMillis();
                            stepAddBean.immediate = true;
                            phoneStepCount.addStep(stepAddBean);
                        }
                        lastManulStepSum = 0;
                    }
                }
            }
        }
    }
}
