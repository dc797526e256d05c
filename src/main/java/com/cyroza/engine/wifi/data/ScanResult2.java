/*
 * Plain holder for one scan target: its IP and BSSID, the options, record and Wi-Fi prober it was
 * taken with, a reachability result, a retry count, a delay and an open flag. No method here
 * checks or derives anything; each getter returns exactly what its matching setter last stored.
 */
package com.cyroza.engine.wifi.data;

import com.cyroza.engine.wifi.ScanOptions;
import com.cyroza.engine.wifi.WifiInfoProber;
import com.cyroza.engine.wifi.WifiRecord;

public final class ScanResult2 {
    private String bssid;
    private ScanOptions config;
    private WifiRecord detector;
    private int delay;
    private String ip;
    private WifiInfoProber networkInfo;
    /**
     * A boxed Boolean, so it stays null until setReachable is called, which is distinct from a
     * false result; unboxing the value from isReachable throws while it is null.
     */
    private Boolean reachable;
    private int retries;
    /**
     * Stays false until setOpen is called.
     */
    private boolean open;

    public final String getIp() {
        return this.ip;
    }

    public final void setRetries(int retries) {
        this.retries = retries;
    }

    public final void setNetworkInfo(WifiInfoProber networkInfo) {
        this.networkInfo = networkInfo;
    }

    public final void setDetector(WifiRecord detector) {
        this.detector = detector;
    }

    public final void setConfig(ScanOptions config) {
        this.config = config;
    }

    public final void setReachable(Boolean reachable) {
        this.reachable = reachable;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setOpen(boolean mOpen) {
        this.open = mOpen;
    }

    public final String getBssid() {
        return this.bssid;
    }

    public final void setDelay(int delay) {
        this.delay = delay;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public final boolean isOpen() {
        return this.open;
    }

    public final Boolean isReachable() {
        return this.reachable;
    }

    public final int getRetries() {
        return this.retries;
    }

    public final ScanOptions getConfig() {
        return this.config;
    }

    public final WifiInfoProber getNetworkInfo() {
        return this.networkInfo;
    }

    public final WifiRecord getDetector() {
        return this.detector;
    }

    public final int getDelay() {
        return this.delay;
    }
}
