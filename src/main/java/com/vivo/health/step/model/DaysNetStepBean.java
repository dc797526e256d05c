/*
 * Holds calorie, step and mile totals for one openId, plus a hisgram list of StepDayHisgramBean
 * entries that each carry their own date and time; @Keep protects the class from shrinking.
 */
package com.vivo.health.step.model;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

import java.util.ArrayList;

@Keep
public class DaysNetStepBean implements NoProguard {
      public float calorie;

    public String openId;

    public int step;

    public float mile;

    public ArrayList<StepDayHisgramBean> hisgram;


    public class StepDayHisgramBean {
        public float calorie;
        public String date;
        public float mile;
        public int step;
        public int time;
    }
}
