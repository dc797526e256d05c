/*
 * Measures one SDK call by wall-clock time, from construction until end() is called, and tags it
 * with an integer call type.
 */
package com.vivo.aisdk.model;

/** Timing of one SDK call. */
public class ApiStat {
    private final int apiType;
    private final long startTime;
    private long endTime;

    public ApiStat(int apiType) {
        this.apiType = apiType;
        this.startTime = System.currentTimeMillis();
    }

    public void end() {
        endTime = System.currentTimeMillis();
    }

    public int getApiType() {
        return apiType;
    }

    /** Milliseconds from creation to end(), 0 before end(). */
    public long getCost() {
        // endTime 0 means the call has not ended. A start at 1000 and an end at 1250 give 250, and
        // a later end() moves endTime again.
        return endTime == 0 ? 0 : endTime - startTime;
    }

    @Override
    public String toString() {
        return "ApiStat{apiType=" + apiType + ", cost=" + getCost() + '}';
    }
}
