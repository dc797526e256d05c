/*
 * Carries one step increment: the step count, its time in millis, and whether
 * PhoneStepExerciseCount should store it at once.
 */
package com.vivo.health.step.exercise;

public class StepAddBean {

    public int step;
    public long time;
    public boolean immediate;

    @Override
    public String toString() {
        return "StepAddBean{" +
                "step=" + step +
                ", time=" + time +
                '}';
    }
}
