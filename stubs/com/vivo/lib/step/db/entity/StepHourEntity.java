// Stand-in for the phone's step counter SDK (com.vivo.lib.step): not served by any registry; only
// the members this project calls. One hour of steps.
package com.vivo.lib.step.db.entity;

public class StepHourEntity {
    /** Start of the hour, in milliseconds. */
    public long timestamp;
    public int step;
    /** Metres walked in the hour. */
    public float distance;
    /** Kilocalories burnt in the hour. */
    public float calorie;
    /** Length of the record, in minutes. */
    public int interval;

    @Override
    public String toString() {
        return "StepHourEntity{timestamp=" + timestamp + ", step=" + step + ", distance=" + distance
                + ", calorie=" + calorie + ", interval=" + interval + '}';
    }
}
