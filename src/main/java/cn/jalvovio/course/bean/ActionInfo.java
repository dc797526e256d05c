package cn.jalvovio.course.bean;

import java.io.Serializable;

/**
 * One action of a course: its name (which also names its clip, video and image files), the
 * counting unit ("times" or "seconds"), how many counts one group has and the seconds between
 * counts, the rest in seconds after the group, and its video length and calories.
 */
public class ActionInfo implements Serializable {
    private String name;
    private String unit;
    private int videoDuration;
    private float interval;
    private int count;
    private int restTime;
    private float calorie;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }
}
