package com.vivo.framework.utils;

/**
 * The clock business logic reads the current time from, so it can be set apart from the system
 * clock in one place.
 */
public class TimeManager {

    private TimeManager() {
    }

    public static long getCurrentTimeInMills() {
        return System.currentTimeMillis();
    }
}
