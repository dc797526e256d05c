package com.vivo.health.lib.router.devices;

/**
 * Progress of a transfer made of several parts: the number done and the total.
 */
public class ProgressInfo {
    public int current;
    public int total;

    public ProgressInfo(int current, int total) {
        this.current = current;
        this.total = total;
    }

    @Override
    public String toString() {
        return "ProgressInfo{current=" + current + ", total=" + total + '}';
    }
}
