/*
 * Holds location request timing (interval and timeout in ms) plus a nested Builder whose public
 * fields default to enabled, a 10 s timeout, a 1 m distance filter and a 2 s interval.
 */
package com.vivo.health.devices.watch.gps.v2;

public class DeviceLocationOption {
    public long intervalMs;
    public long timeoutMs;

    public long getIntervalMs() {
        return intervalMs;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public static class Builder {
        /**
         * 是否启用
         */
        public boolean enable = true;

        /**
         * 超时时间 ms
         */
        public long timeoutMs = 10 * 1000;

        /**
         * 距离过滤 m
         */
        public float distanceFilterM = 1f;

        /**
         * 更新时间 ms
         */
        public long intervalMs = 2 * 1000;
    }
}
