/*
 * Holds six predicted best times as int fields with matching getters and setters.
 * PhysicalStateBean.RunningEstimateConverter stores it as JSON keyed by these field names, so
 * renaming a field changes the stored key, and rows written under the old name read that time back
 * as 0.
 */
package com.vivo.framework.bean.sport;

/**
 * Running time estimates of a physical state record: the best times the user is expected to reach
 * over 1.6 km, 3 km, 5 km, 10 km, the half and the full marathon.
 */
public class RunningEsModel {

    /**
     * The underscore stands for the decimal point of 1.6; the JSON key is "bestTime1_6Km".
     */
    private int bestTime1_6Km;
    private int bestTime3Km;
    private int bestTime5Km;
    private int bestTime10Km;
    private int bestTimeHalfMarathon;
    private int bestTimeMarathon;

    /**
     * No-argument constructor, so every time starts at 0 until it is set.
     */
    public RunningEsModel() {
    }

    public int getBestTime1_6Km() {
        return bestTime1_6Km;
    }

    public void setBestTime1_6Km(int bestTime1_6Km) {
        this.bestTime1_6Km = bestTime1_6Km;
    }

    public int getBestTime3Km() {
        return bestTime3Km;
    }

    public void setBestTime3Km(int bestTime3Km) {
        this.bestTime3Km = bestTime3Km;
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
        // Prints short labels such as "5km=" instead of the field names.
        return "RunningEsModel{1.6km=" + bestTime1_6Km + ", 3km=" + bestTime3Km + ", 5km=" + bestTime5Km
                + ", 10km=" + bestTime10Km + ", half=" + bestTimeHalfMarathon + ", full=" + bestTimeMarathon + "}";
    }
}
