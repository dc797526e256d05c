/*
 * Serializable data holder read and written only through its getters and setters; no field is
 * checked or given a default, so actions stays null until set.
 */
package cn.jalvovio.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The course handed to ActionCourseActivity: who trains, which course (its id names the folder of
 * its unpacked resources) and its actions in order.
 */
public class MiaoCourseInfo implements Serializable {
    /**
     * Only carried along; ValidationUtil takes a user id but does not use it to find or name a
     * pack.
     */
    private String userId;
    private String courseId;
    private String courseName;
    private int courseDuration;
    private float calorie;
    private List<ActionInfo> actions;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(int courseDuration) {
        this.courseDuration = courseDuration;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    /**
     * Returns the list itself, so changes made through it are seen by this course.
     */
    public List<ActionInfo> getActions() {
        return actions;
    }

    public void setActions(List<ActionInfo> actions) {
        this.actions = actions;
    }
}
