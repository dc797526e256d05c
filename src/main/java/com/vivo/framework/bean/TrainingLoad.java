/*
 * Mutable holder for one training load reading, filled either by setters or by the seven-argument
 * constructor. No value is computed here. loadStatus is stored as given rather than derived from
 * shortTermLoad and longTermLoad, and nothing keeps the distribution parts in step with the two
 * loads.
 */
package com.vivo.framework.bean;

/**
 * Training load at timestamp (milliseconds): how the load splits into anaerobic, low and high aerobic,
 * the short and long term loads, and the load status level derived from them.
 */
public class TrainingLoad {

    private long timestamp;
    /**
     * The three distribution parts are longs, while the short and long term loads are ints.
     * Copying a distribution value into one of the int fields needs a cast that can truncate.
     */
    private long loadDistributionAnaerobic;
    private long loadDistributionLowAerobic;
    private long loadDistributionHighAerobic;
    private int shortTermLoad;
    private int longTermLoad;
    /**
     * An int level whose values are not defined in this class. A default-constructed instance
     * reports 0 until set.
     */
    private int loadStatus;

    public TrainingLoad() {
    }

    /**
     * The argument order is timestamp, then the three distribution parts (anaerobic, low aerobic,
     * high aerobic), then short term load, long term load and status. Neighbouring arguments share
     * types, so a swap compiles silently.
     */
    public TrainingLoad(long timestamp, long loadDistributionAnaerobic, long loadDistributionLowAerobic, long loadDistributionHighAerobic, int shortTermLoad, int longTermLoad, int loadStatus) {
        this.timestamp = timestamp;
        this.loadDistributionAnaerobic = loadDistributionAnaerobic;
        this.loadDistributionLowAerobic = loadDistributionLowAerobic;
        this.loadDistributionHighAerobic = loadDistributionHighAerobic;
        this.shortTermLoad = shortTermLoad;
        this.longTermLoad = longTermLoad;
        this.loadStatus = loadStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLoadDistributionAnaerobic() {
        return loadDistributionAnaerobic;
    }

    public void setLoadDistributionAnaerobic(long loadDistributionAnaerobic) {
        this.loadDistributionAnaerobic = loadDistributionAnaerobic;
    }

    public long getLoadDistributionLowAerobic() {
        return loadDistributionLowAerobic;
    }

    public void setLoadDistributionLowAerobic(long loadDistributionLowAerobic) {
        this.loadDistributionLowAerobic = loadDistributionLowAerobic;
    }

    public long getLoadDistributionHighAerobic() {
        return loadDistributionHighAerobic;
    }

    public void setLoadDistributionHighAerobic(long loadDistributionHighAerobic) {
        this.loadDistributionHighAerobic = loadDistributionHighAerobic;
    }

    public int getShortTermLoad() {
        return shortTermLoad;
    }

    public void setShortTermLoad(int shortTermLoad) {
        this.shortTermLoad = shortTermLoad;
    }

    public int getLongTermLoad() {
        return longTermLoad;
    }

    public void setLongTermLoad(int longTermLoad) {
        this.longTermLoad = longTermLoad;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    @Override
    public String toString() {
        // Prints every field, so a logged instance shows the whole reading.
        return "TrainingLoad{" + "timestamp=" + timestamp
                + ", loadDistributionAnaerobic=" + loadDistributionAnaerobic
                + ", loadDistributionLowAerobic=" + loadDistributionLowAerobic
                + ", loadDistributionHighAerobic=" + loadDistributionHighAerobic
                + ", shortTermLoad=" + shortTermLoad
                + ", longTermLoad=" + longTermLoad
                + ", loadStatus=" + loadStatus + "}";
    }
}
