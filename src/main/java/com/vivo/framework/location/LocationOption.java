/*
 * Holds a location update interval. A simple option reports a fixed 60000 ms; otherwise the
 * Builder's value is used, which starts at one hour (3600000 ms) because the Builder offers only
 * setSimple.
 */
package com.vivo.framework.location;

public class LocationOption {
    private long intervalMillis;

    private boolean simple;

    public LocationOption(Builder builder) {
        intervalMillis = builder.intervalMillis;
        simple = builder.simple;
    }

    public long getInterval() {
        if (simple) {
            return 60 * 1000;
        }
        return intervalMillis;
    }

    public static LocationOption createSimple() {
        return new Builder().setSimple(true).build();
    }

    public static class Builder {
        private long intervalMillis = 60 * 60 * 1000;

        private boolean simple;

        public Builder setSimple(boolean simple) {
            this.simple = simple;
            return this;
        }

        public LocationOption build() {
            return new LocationOption(this);
        }
    }
}
