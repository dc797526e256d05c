/*
 * Gathers a night's sleep for display as a score plus four lists of WatchSleepDuration, one per
 * stage. The lists are never null: each starts empty, and every setter replaces null with a new
 * empty list. Callers and hasSleepStage can therefore use them without null checks.
 */
package com.vivo.health.lib.router.syncdata.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One night's sleep as the sleep screens show it: the score and the intervals of each stage.
 */
public class WatchSleepUIBean {
    private int score;
    private List<WatchSleepDuration> awakeList = new ArrayList<>();
    private List<WatchSleepDuration> deepList = new ArrayList<>();
    private List<WatchSleepDuration> remList = new ArrayList<>();
    private List<WatchSleepDuration> lightList = new ArrayList<>();

    /** True when any stage has at least one interval. */
    public boolean hasSleepStage() {
        // Stops at the first non-empty list. A night with only a score and no intervals returns
        // false.
        return !awakeList.isEmpty() || !deepList.isEmpty() || !remList.isEmpty() || !lightList.isEmpty();
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the held list itself, so adding to it changes this bean.
     */
    public List<WatchSleepDuration> getAwakeList() {
        return awakeList;
    }

    public void setAwakeList(List<WatchSleepDuration> awakeList) {
        // Stores the caller's list as given, without copying, so later changes to that list show
        // up here.
        this.awakeList = awakeList == null ? new ArrayList<>() : awakeList;
    }

    public List<WatchSleepDuration> getDeepList() {
        return deepList;
    }

    public void setDeepList(List<WatchSleepDuration> deepList) {
        this.deepList = deepList == null ? new ArrayList<>() : deepList;
    }

    public List<WatchSleepDuration> getRemList() {
        return remList;
    }

    public void setRemList(List<WatchSleepDuration> remList) {
        this.remList = remList == null ? new ArrayList<>() : remList;
    }

    public List<WatchSleepDuration> getLightList() {
        return lightList;
    }

    public void setLightList(List<WatchSleepDuration> lightList) {
        this.lightList = lightList == null ? new ArrayList<>() : lightList;
    }

    @Override
    public String toString() {
        return "WatchSleepUIBean{score=" + score + ", awake=" + awakeList + ", deep=" + deepList
                + ", rem=" + remList + ", light=" + lightList + '}';
    }
}
