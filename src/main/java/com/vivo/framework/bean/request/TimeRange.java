/*
 * Carries one time range and an optional recording path. The constructor and setters store the
 * values unchanged, and toString prints all three. Nothing checks that endTime comes after
 * startTime.
 */
package com.vivo.framework.bean.request;

/**
 * A time range from startTime to endTime (milliseconds), with the recording made in it, if any
 * (audioPath, for snoring).
 */
public class TimeRange {

    private long startTime;
    private long endTime;
    /**
     * Null when no recording belongs to the range; toString then prints "audioPath=null".
     */
    private String audioPath;

    /**
     * Leaves both times at 0 and audioPath null.
     */
    public TimeRange() {
    }

    public TimeRange(long startTime, long endTime, String audioPath) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.audioPath = audioPath;
    }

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

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    @Override
    public String toString() {
        return "TimeRange{" + "startTime=" + startTime
                + ", endTime=" + endTime
                + ", audioPath=" + audioPath + "}";
    }
}
