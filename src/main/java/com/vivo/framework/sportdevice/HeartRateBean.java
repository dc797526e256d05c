/*
 * Holds one heart-rate sample: the rate, the device's measurement time, and two phone-side receive
 * stamps. Equality and hash use only rate and measureTime, so the same measurement received twice
 * compares equal.
 */
package com.vivo.framework.sportdevice;

import java.io.Serializable;

public class HeartRateBean implements Serializable {
    private int rate;
    private long measureTime;

    /**
     * Set from SystemClock.elapsedRealtime when the sample is converted, so it is unaffected by
     * wall-clock changes.
     */
    private long cpuTimePhoneReceive;
    /** 记录手机收到消息的时间 */
    private long timePhoneReceive;

    public HeartRateBean(int rate, long measureTime, long cpuTimePhoneReceive, long timePhoneReceive) {
        this.rate = rate;
        this.measureTime = measureTime;
        this.cpuTimePhoneReceive = cpuTimePhoneReceive;
        this.timePhoneReceive = timePhoneReceive;
    }

    public int getRate() {
        return rate;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public long getCpuTimePhoneReceive() {
        return cpuTimePhoneReceive;
    }

    public long getTimePhoneReceive() {
        return timePhoneReceive;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HeartRateBean)) {
            return false;
        }
        HeartRateBean data = (HeartRateBean) o;
        return this.rate == data.rate && this.measureTime == data.measureTime;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time as Long.hashCode does; rate 70 and time 5 give 31*70+5 = 2175.
        return 31 * rate + (int) (measureTime ^ (measureTime >>> 32));
    }

    @Override
    public String toString() {
        return "{"
                + measureTime
                + ", rate"
                + rate
                + ", cpuTimePhoneReceive "
                + cpuTimePhoneReceive
                + "}";
    }
}
