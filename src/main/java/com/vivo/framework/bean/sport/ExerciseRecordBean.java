/*
 * Pairs an int walking step count with a boxed Long time value that may be null; both constructors
 * and setters simply store what they are given.
 */
package com.vivo.framework.bean.sport;

public class ExerciseRecordBean {

    private int walkStep;

    private Long time;


    public ExerciseRecordBean(int walkStep, Long time) {
        this.walkStep = walkStep;
        this.time = time;
    }

    public ExerciseRecordBean() {
    }

    public int getWalkStep() {
        return walkStep;
    }

    public void setWalkStep(int walkStep) {
        this.walkStep = walkStep;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
