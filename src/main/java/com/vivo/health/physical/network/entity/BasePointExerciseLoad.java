package com.vivo.health.physical.network.entity;

/**
 * The training load of a day: the load spent in each intensity zone (anaerobic, high aerobic, low
 * aerobic) and the short-term (7 days) and long-term (28 days) loads at that day.
 */
public class BasePointExerciseLoad extends BasePoint {
    private int anaerobic;
    private int highAerobic;
    private int lowAerobic;
    private int shortTermLoad;
    private int longTermLoad;

    public BasePointExerciseLoad() {
    }

    public BasePointExerciseLoad(long timestamp, int anaerobic, int highAerobic, int lowAerobic,
                                 int shortTermLoad, int longTermLoad) {
        super(timestamp, anaerobic + highAerobic + lowAerobic);
        this.anaerobic = anaerobic;
        this.highAerobic = highAerobic;
        this.lowAerobic = lowAerobic;
        this.shortTermLoad = shortTermLoad;
        this.longTermLoad = longTermLoad;
    }

    public int getAnaerobic() {
        return anaerobic;
    }

    public int getHighAerobic() {
        return highAerobic;
    }

    public int getLowAerobic() {
        return lowAerobic;
    }

    public int getShortTermLoad() {
        return shortTermLoad;
    }

    public int getLongTermLoad() {
        return longTermLoad;
    }

    @Override
    public String toString() {
        return "BasePointExerciseLoad{timestamp=" + getTimestamp() + ", anaerobic=" + anaerobic
                + ", highAerobic=" + highAerobic + ", lowAerobic=" + lowAerobic + ", shortTermLoad="
                + shortTermLoad + ", longTermLoad=" + longTermLoad + '}';
    }
}
