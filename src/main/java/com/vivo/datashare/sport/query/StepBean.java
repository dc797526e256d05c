package com.vivo.datashare.sport.query;

/**
 * One day's step count as the step provider reports it: the day (its step_date column) and the
 * steps of that day.
 */
public class StepBean {
    private String date;
    private int step;

    public StepBean(String date, int step) {
        this.date = date;
        this.step = step;
    }

    public String getDate() {
        return date;
    }

    public int getStep() {
        return step;
    }
}
