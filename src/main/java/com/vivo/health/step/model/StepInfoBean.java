package com.vivo.health.step.model;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

/**
 * One day of the step history the server returns for a date range. Field names are the payload
 * keys.
 */
@Keep
public class StepInfoBean implements NoProguard {
    public String date;
    public int step;
    public float mile;
    public float calorie;

    @Override
    public String toString() {
        return "StepInfoBean{date='" + date + "', step=" + step + ", mile=" + mile + ", calorie=" + calorie + '}';
    }
}
