/*
 * Mutable record that gathers one physical state reading into a single object: the scalar measures
 * sit in primitive fields, and the running estimate and lactate threshold are nested model
 * objects. Nothing is computed here. Every getter returns what the matching setter stored, so
 * values read back are only as sound as what the caller put in.
 */
package com.vivo.framework.bean;

import com.vivo.framework.bean.sport.LactateTdModel;
import com.vivo.framework.bean.sport.RunningEsModel;

/**
 * A physical state record as the server lists and takes it (/physical/ability): the watch (sn), the
 * time (milliseconds), the sport it came from, stamina, VO2max, running estimates, lactate threshold
 * and the training load distribution.
 */
public class PhysicalStateInfo {

    private String sn;
    private long timestamp;
    private int sportId;
    private float stamina;
    private float vo2max;
    /**
     * A nested object reference, so it stays null until set. A default-constructed instance has no
     * running estimate, while the primitive fields start at 0.
     */
    private RunningEsModel runningEstimate;
    /**
     * Also null until set, for the same reason as runningEstimate.
     */
    private LactateTdModel lactateThreshold;
    /**
     * The three load distribution fields are separate longs. No check here keeps them consistent
     * with each other or with any total.
     */
    private long loadDistributionAnaerobic;
    private long loadDistributionLowAerobic;
    private long loadDistributionHighAerobic;

    public PhysicalStateInfo() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public float getStamina() {
        return stamina;
    }

    public void setStamina(float stamina) {
        this.stamina = stamina;
    }

    public float getVo2max() {
        return vo2max;
    }

    public void setVo2max(float vo2max) {
        this.vo2max = vo2max;
    }

    public RunningEsModel getRunningEstimate() {
        return runningEstimate;
    }

    public void setRunningEstimate(RunningEsModel runningEstimate) {
        this.runningEstimate = runningEstimate;
    }

    public LactateTdModel getLactateThreshold() {
        return lactateThreshold;
    }

    public void setLactateThreshold(LactateTdModel lactateThreshold) {
        this.lactateThreshold = lactateThreshold;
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

    @Override
    public String toString() {
        // Built by string concatenation, so a null sn or nested model prints as "null". A nested
        // model that is set prints through its own toString.
        return "PhysicalStateInfo{" + "sn=" + sn
                + ", timestamp=" + timestamp
                + ", sportId=" + sportId
                + ", stamina=" + stamina
                + ", vo2max=" + vo2max
                + ", runningEstimate=" + runningEstimate
                + ", lactateThreshold=" + lactateThreshold
                + ", loadDistributionAnaerobic=" + loadDistributionAnaerobic
                + ", loadDistributionLowAerobic=" + loadDistributionLowAerobic
                + ", loadDistributionHighAerobic=" + loadDistributionHighAerobic + "}";
    }
}
