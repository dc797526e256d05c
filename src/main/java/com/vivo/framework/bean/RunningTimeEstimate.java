/*
 * Mutable holder for four predicted race times tied to one timestamp, filled either by setters or
 * by the five-argument constructor. No ordering between the times is enforced, so nothing here
 * ensures the 5 km value is below the marathon value.
 */
package com.vivo.framework.bean;

/**
 * Running time estimates of the physical state record at timestamp (milliseconds): the expected best
 * times over 5 km, 10 km, the half and the full marathon.
 */
public class RunningTimeEstimate {

    private long timestamp;
    /**
     * The times are plain ints with no unit given in this class. A default-constructed instance
     * reports 0 for each, which callers cannot tell apart from a stored 0.
     */
    private int bestTime5Km;
    private int bestTime10Km;
    private int bestTimeHalfMarathon;
    private int bestTimeMarathon;

    public RunningTimeEstimate() {
    }

    /**
     * After timestamp, the arguments follow increasing distance: 5 km, 10 km, half marathon,
     * marathon. Swapping two int arguments compiles without error, so the order matters.
     */
    public RunningTimeEstimate(long timestamp, int bestTime5Km, int bestTime10Km, int bestTimeHalfMarathon, int bestTimeMarathon) {
        this.timestamp = timestamp;
        this.bestTime5Km = bestTime5Km;
        this.bestTime10Km = bestTime10Km;
        this.bestTimeHalfMarathon = bestTimeHalfMarathon;
        this.bestTimeMarathon = bestTimeMarathon;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getBestTime5Km() {
        return bestTime5Km;
    }

    public void setBestTime5Km(int bestTime5Km) {
        this.bestTime5Km = bestTime5Km;
    }

    public int getBestTime10Km() {
        return bestTime10Km;
    }

    public void setBestTime10Km(int bestTime10Km) {
        this.bestTime10Km = bestTime10Km;
    }

    public int getBestTimeHalfMarathon() {
        return bestTimeHalfMarathon;
    }

    public void setBestTimeHalfMarathon(int bestTimeHalfMarathon) {
        this.bestTimeHalfMarathon = bestTimeHalfMarathon;
    }

    public int getBestTimeMarathon() {
        return bestTimeMarathon;
    }

    public void setBestTimeMarathon(int bestTimeMarathon) {
        this.bestTimeMarathon = bestTimeMarathon;
    }

    @Override
    public String toString() {
        return "RunningTimeEstimate{" + "timestamp=" + timestamp
                + ", bestTime5Km=" + bestTime5Km
                + ", bestTime10Km=" + bestTime10Km
                + ", bestTimeHalfMarathon=" + bestTimeHalfMarathon
                + ", bestTimeMarathon=" + bestTimeMarathon + "}";
    }
}
