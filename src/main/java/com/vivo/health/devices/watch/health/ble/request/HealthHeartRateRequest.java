/*
 * Builds the heart-rate settings message for business 20, command 2. Each Builder setter stores
 * one int and returns the builder, so calls chain; build copies all six values into final fields,
 * so the request does not change once built. writeBody packs the six ints in declaration order.
 */
package com.vivo.health.devices.watch.health.ble.request;

import java.io.IOException;

/**
 * 心率: continuous detection (type 0) and the high (mode 1) and low (mode 2) heart rate alerts.
 */
public class HealthHeartRateRequest extends HealthBaseBleRequest {

    private final int type;
    private final int operation;
    private final int mode;
    private final int continuousDetection;
    private final int highValue;
    private final int lowValue;

    /**
     * Private, so only Builder.build creates instances; later changes to the builder do not reach
     * a request already built.
     */
    private HealthHeartRateRequest(Builder builder) {
        this.type = builder.type;
        this.operation = builder.operation;
        this.mode = builder.mode;
        this.continuousDetection = builder.continuousDetection;
        this.highValue = builder.highValue;
        this.lowValue = builder.lowValue;
    }

    @Override
    public void writeBody() throws IOException {
        // Every field is sent in this order as an int; fields not set go out as 0.
        packer.packInt(type)
                .packInt(operation)
                .packInt(mode)
                .packInt(continuousDetection)
                .packInt(highValue)
                .packInt(lowValue);
    }

    @Override
    public int getBusinessId() {
        // Shares business 20 with TodayActivityRequest; the command id tells them apart.
        return 20;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    /**
     * Every field starts at 0. For example, new
     * Builder().setType(0).setContinuousDetection(1).build() packs 0, 0, 0, 1, 0, 0.
     */
    public static class Builder {
        private int type;
        private int operation;
        private int mode;
        private int continuousDetection;
        private int highValue;
        private int lowValue;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setOperation(int operation) {
            this.operation = operation;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setContinuousDetection(int continuousDetection) {
            this.continuousDetection = continuousDetection;
            return this;
        }

        public Builder setHighValue(int highValue) {
            this.highValue = highValue;
            return this;
        }

        public Builder setLowValue(int lowValue) {
            this.lowValue = lowValue;
            return this;
        }

        /**
         * Each call makes a new snapshot, so one builder can produce several requests.
         */
        public HealthHeartRateRequest build() {
            return new HealthHeartRateRequest(this);
        }
    }
}
