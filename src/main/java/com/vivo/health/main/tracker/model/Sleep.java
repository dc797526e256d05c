package com.vivo.health.main.tracker.model;

import com.vivo.health.main.model.HealthInfo;

/**
 * The latest sleep reading of the overview as tracked (sent as JSON): its value and when it was taken.
 */
public class Sleep {
    private int value;
    private long time;

    public Sleep(HealthInfo info) {
        if (info != null) {
            value = info.getValue();
            time = info.getTime();
        }
    }
}
