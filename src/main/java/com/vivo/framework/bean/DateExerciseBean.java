/*
 * Holds one day's step count with its calorie and distance totals, under a boxed id that stays
 * null until one is assigned. The date is a plain long, so a bean that has not been set reports
 * day 0 with zero steps, zero calories and zero distance.
 */
package com.vivo.framework.bean;

/**
 * Exercise totals of one day (date, milliseconds): steps, calories and distance.
 */
public class DateExerciseBean {

    private Long id;
    private long date;
    private int step;
    private double calorie;
    private double distance;

    public DateExerciseBean() {
    }

    /**
     * Sets all five fields at once; date comes before the three totals and is in milliseconds.
     */
    public DateExerciseBean(Long id, long date, int step, double calorie, double distance) {
        this.id = id;
        this.date = date;
        this.step = step;
        this.calorie = calorie;
        this.distance = distance;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        // Prints every field, with the doubles in Java's default decimal form.
        return "DateExerciseBean{" + "id=" + id
                + ", date=" + date
                + ", step=" + step
                + ", calorie=" + calorie
                + ", distance=" + distance + "}";
    }
}
