package com.vivo.health.course.network.model;

import java.io.Serializable;

/**
 * One action of a course: its picture and name, how it is counted ("times" or by duration), how
 * many times it is done and the seconds each takes, the rest after its group, the length of its
 * video in seconds and the calories it burns.
 */
public class CourseAction implements Serializable {
    private String actionName;
    private String imageUrl;
    private String countingUnit;
    private int actionTimes;
    private float actionInterval;
    private int groupRestTime;
    private int videoDuration;
    private float calorie;

    public String getActionName() {
        return actionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCountingUnit() {
        return countingUnit;
    }

    public int getActionTimes() {
        return actionTimes;
    }

    public float getActionInterval() {
        return actionInterval;
    }

    public int getGroupRestTime() {
        return groupRestTime;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public float getCalorie() {
        return calorie;
    }

    @Override
    public String toString() {
        return "CourseAction{actionName='" + actionName + "', countingUnit='" + countingUnit
                + "', actionTimes=" + actionTimes + ", actionInterval=" + actionInterval + '}';
    }
}
