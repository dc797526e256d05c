/*
 * Builds the today's-activity settings message for business 20, command 1, with the same builder
 * pattern as the heart-rate request. The ten values are copied into final fields at build time.
 * writeBody packs all of them in declaration order whatever the type, so the watch receives ten
 * ints every time, and those not set go out as 0.
 */
package com.vivo.health.devices.watch.health.ble.request;

import java.io.IOException;

/**
 * 今日活动: one setting of today's activity, chosen by type (0 stand target, 2 sedentary reminder, 3 step target, 5 fixed target reminder, 6 sport time), or a switch given by operation.
 */
public class TodayActivityRequest extends HealthBaseBleRequest {

    /**
     * Selects which setting the message carries; the class comment lists the values.
     */
    private final int type;
    private final int operation;
    /**
     * Third value packed; it sits beside standTargetDoneAlert, which comes fourth.
     */
    private final int standTarget;
    private final int standTargetDoneAlert;
    /**
     * Fifth value packed.
     */
    private final int sedentaryNotify;
    /**
     * Sixth value packed. For example, setType(3).setStepTarget(8000) packs 3, 0, 0, 0, 0, 8000,
     * 0, 0, 0, 0.
     */
    private final int stepTarget;
    private final int stepTargetDoneAlert;
    /**
     * Eighth value packed.
     */
    private final int fixedTargetDoneAlert;
    /**
     * Ninth value packed, followed by sportTargetDoneAlert as the tenth and last.
     */
    private final int sportTime;
    private final int sportTargetDoneAlert;

    /**
     * Private, so instances come only from Builder.build, and later builder changes do not reach a
     * built request.
     */
    private TodayActivityRequest(Builder builder) {
        this.type = builder.type;
        this.operation = builder.operation;
        this.standTarget = builder.standTarget;
        this.standTargetDoneAlert = builder.standTargetDoneAlert;
        this.sedentaryNotify = builder.sedentaryNotify;
        this.stepTarget = builder.stepTarget;
        this.stepTargetDoneAlert = builder.stepTargetDoneAlert;
        this.fixedTargetDoneAlert = builder.fixedTargetDoneAlert;
        this.sportTime = builder.sportTime;
        this.sportTargetDoneAlert = builder.sportTargetDoneAlert;
    }

    @Override
    public void writeBody() throws IOException {
        // Every field is sent in this order as an int; fields not set go out as 0.
        packer.packInt(type)
                .packInt(operation)
                .packInt(standTarget)
                .packInt(standTargetDoneAlert)
                .packInt(sedentaryNotify)
                .packInt(stepTarget)
                .packInt(stepTargetDoneAlert)
                .packInt(fixedTargetDoneAlert)
                .packInt(sportTime)
                .packInt(sportTargetDoneAlert);
    }

    @Override
    public int getBusinessId() {
        // Same business as HealthHeartRateRequest, which uses command 2 instead of 1.
        return 20;
    }

    @Override
    public int getCommandId() {
        // Command 1 of business 20.
        return 1;
    }

    /**
     * Every field starts at 0; a setter called twice keeps only the last value.
     */
    public static class Builder {
        private int type;
        private int operation;
        private int standTarget;
        private int standTargetDoneAlert;
        private int sedentaryNotify;
        private int stepTarget;
        private int stepTargetDoneAlert;
        private int fixedTargetDoneAlert;
        private int sportTime;
        private int sportTargetDoneAlert;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setOperation(int operation) {
            this.operation = operation;
            return this;
        }

        public Builder setStandTarget(int standTarget) {
            this.standTarget = standTarget;
            return this;
        }

        public Builder setStandTargetDoneAlert(int standTargetDoneAlert) {
            this.standTargetDoneAlert = standTargetDoneAlert;
            return this;
        }

        public Builder setSedentaryNotify(int sedentaryNotify) {
            this.sedentaryNotify = sedentaryNotify;
            return this;
        }

        public Builder setStepTarget(int stepTarget) {
            this.stepTarget = stepTarget;
            return this;
        }

        public Builder setStepTargetDoneAlert(int stepTargetDoneAlert) {
            this.stepTargetDoneAlert = stepTargetDoneAlert;
            return this;
        }

        public Builder setFixedTargetDoneAlert(int fixedTargetDoneAlert) {
            this.fixedTargetDoneAlert = fixedTargetDoneAlert;
            return this;
        }

        public Builder setSportTime(int sportTime) {
            this.sportTime = sportTime;
            return this;
        }

        public Builder setSportTargetDoneAlert(int sportTargetDoneAlert) {
            this.sportTargetDoneAlert = sportTargetDoneAlert;
            return this;
        }

        /**
         * Each call makes a new snapshot, so one builder can produce several requests that differ
         * only in the fields changed between builds.
         */
        public TodayActivityRequest build() {
            return new TodayActivityRequest(this);
        }
    }
}
