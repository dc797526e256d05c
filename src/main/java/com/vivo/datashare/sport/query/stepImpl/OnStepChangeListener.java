/*
 * A callback that receives today's new step count when it changes.
 */
package com.vivo.datashare.sport.query.stepImpl;

public interface OnStepChangeListener {
    void onTodayStepChange(int todayStep);
}
