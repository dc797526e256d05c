/*
 * Holds the trainer input as plain fields with getters and setters, with no logic beyond null
 * handling. The three setters for arrays and objects replace null with a fresh default: an empty
 * leave list, seven zero day flags or a new Leave. So getTime, getTraining_days and getPeriod
 * never return null. The getters hand out the stored array or Leave itself, so a caller that
 * changes it changes this object.
 */
package com.vivo.health.devices.watch.sport.aitrainer.model;

import java.util.Arrays;

/**
 * Input of the AI trainer: the plan settings, where the user is in it, the time zone and the
 * days of leave.
 */
public class InSet {

    private int time_zone;
    private long rtc;
    private int intensity_level;
    private int duration;
    private int weekly_freq;
    private int current_workout;
    private int current_week;
    private long session_activated_time;
    private boolean is_set_training_days;
    /**
     * Starts as seven zero flags, so an untouched InSet has no training day set.
     */
    private int[] training_days = new int[7];
    /**
     * Starts as an empty Leave, whose ask flag is false and whose time array is empty.
     */
    private Leave period = new Leave();

    /** Days the user is away: each entry a day (seconds) within the leave, 0 for none. */
    public static class Leave {
        private boolean is_ask_for_leave;
        /**
         * An empty array rather than null, so callers can read its length without a check.
         */
        private long[] time = new long[0];

        public boolean isIs_ask_for_leave() {
            return is_ask_for_leave;
        }

        public void setIs_ask_for_leave(boolean isAskForLeave) {
            this.is_ask_for_leave = isAskForLeave;
        }

        public long[] getTime() {
            return time;
        }

        public void setTime(long[] time) {
            // Null becomes a new empty array; any other array is stored as given, not copied.
            this.time = time == null ? new long[0] : time;
        }

        @Override
        public String toString() {
            return "Leave{ask=" + is_ask_for_leave + ", time=" + Arrays.toString(time) + "}";
        }
    }

    /** Minutes from UTC. */
    public int getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(int timeZone) {
        this.time_zone = timeZone;
    }

    /** Now, seconds. */
    public long getRtc() {
        return rtc;
    }

    public void setRtc(long rtc) {
        this.rtc = rtc;
    }

    public int getIntensity_level() {
        return intensity_level;
    }

    public void setIntensity_level(int intensityLevel) {
        this.intensity_level = intensityLevel;
    }

    /** Weeks. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWeekly_freq() {
        return weekly_freq;
    }

    public void setWeekly_freq(int weeklyFreq) {
        this.weekly_freq = weeklyFreq;
    }

    public int getCurrent_workout() {
        return current_workout;
    }

    public void setCurrent_workout(int currentWorkout) {
        this.current_workout = currentWorkout;
    }

    public int getCurrent_week() {
        return current_week;
    }

    public void setCurrent_week(int currentWeek) {
        this.current_week = currentWeek;
    }

    /** Start of the plan, seconds. */
    public long getSession_activated_time() {
        return session_activated_time;
    }

    public void setSession_activated_time(long sessionActivatedTime) {
        this.session_activated_time = sessionActivatedTime;
    }

    public boolean isIs_set_training_days() {
        return is_set_training_days;
    }

    public void setIs_set_training_days(boolean isSetTrainingDays) {
        this.is_set_training_days = isSetTrainingDays;
    }

    /** Seven flags, Monday first: 1 for a training day. */
    public int[] getTraining_days() {
        return training_days;
    }

    public void setTraining_days(int[] trainingDays) {
        // Null becomes seven zero flags; a non-null array is kept whatever its length, so a length
        // of seven is not enforced here.
        this.training_days = trainingDays == null ? new int[7] : trainingDays;
    }

    public Leave getPeriod() {
        return period;
    }

    public void setPeriod(Leave period) {
        // Null becomes a fresh Leave with no leave asked, which keeps getPeriod non-null.
        this.period = period == null ? new Leave() : period;
    }

    @Override
    public String toString() {
        // Prints the leave through Leave.toString, so both the ask flag and the days show.
        return "InSet{zone=" + time_zone + ", rtc=" + rtc + ", intensity=" + intensity_level + ", duration=" + duration
                + ", freq=" + weekly_freq + ", workout=" + current_workout + ", week=" + current_week
                + ", start=" + session_activated_time + ", setDays=" + is_set_training_days
                + ", days=" + Arrays.toString(training_days) + ", period=" + period + "}";
    }
}
