package cn.jalvovio.course.bean;

import java.io.Serializable;

/**
 * What ActionCourseActivity returns: when the session started and ended (wall-clock
 * milliseconds), how long the course ran without pauses, and whether every action was done.
 */
public class CourseResultInfo implements Serializable {
    private long startTime;
    private long endTime;
    private long duration;
    private boolean complete;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
