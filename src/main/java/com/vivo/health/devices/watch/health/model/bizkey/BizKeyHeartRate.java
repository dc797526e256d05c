/*
 * Holds four heart-rate setting values as public ints. The constructor copies them in without any
 * check, and the fields stay writable afterwards.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

/**
 * Heart rate settings as sent to the server.
 */
public class BizKeyHeartRate {
    public int continuousDetection;
    public int highHeartRate;
    public int lowHeartRate;
    public int dangerousHeartRate;

    /**
     * Arguments follow the field order. All four are ints, so swapped arguments still compile.
     */
    public BizKeyHeartRate(int continuousDetection, int highHeartRate, int lowHeartRate, int dangerousHeartRate) {
        this.continuousDetection = continuousDetection;
        this.highHeartRate = highHeartRate;
        this.lowHeartRate = lowHeartRate;
        this.dangerousHeartRate = dangerousHeartRate;
    }
}
