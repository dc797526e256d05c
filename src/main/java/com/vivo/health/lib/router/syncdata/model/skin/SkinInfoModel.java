/*
 * Keeps the latest skin test as a BaseSyncDataModel with a score and a time. Neither value is
 * range-checked, and the no-argument constructor leaves both at 0 for the setters to fill.
 */
package com.vivo.health.lib.router.syncdata.model.skin;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

/**
 * The latest skin test: its score and when it was taken.
 */
public class SkinInfoModel implements BaseSyncDataModel {
    private int score;
    private long time;

    public SkinInfoModel() {
    }

    public SkinInfoModel(int score, long time) {
        this.score = score;
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints both raw numbers for logs.
        return "SkinInfoModel{" + "score=" + score + ", time=" + time + '}';
    }
}
