/*
 * Holds one heart-rate sample as raw strings; both fields stay null until set.
 */
package com.evlanex.sporthealth.bean;

public class HeartRateInfo {
    public String heartRate;
    public String measureTime;

    @Override
    public String toString() {
        return "heartRate:" + heartRate + ", measuretime:" + measureTime;
    }
}
