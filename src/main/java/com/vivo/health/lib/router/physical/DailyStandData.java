package com.vivo.health.lib.router.physical;

/**
 * Standing of one day: the day (its midnight, in milliseconds), the hours with standing and the
 * goal in hours.
 */
public class DailyStandData {
    public long day;
    public int standHours;
    public int targetHours;

    @Override
    public String toString() {
        return "DailyStandData{" + "day=" + day + ", standHours=" + standHours + ", targetHours=" + targetHours + '}';
    }
}
