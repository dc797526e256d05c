/*
 * Motion-detection request (business 3, command 1). Its body is motionType and motionState as
 * bytes, followed by duration as a short. The public constructor takes all three values, while
 * Builder always passes 0 for duration.
 */
package com.vivo.health.devices.watch.health.ble.request;

import java.io.IOException;

/**
 * 运动检测
 */
public class MotionDetectionRequest extends HealthBaseBleRequest {

    private int motionType;
    private int motionState;
    private int duration;

    /**
     * 构造函数
     */
    public MotionDetectionRequest(int motionType, int motionState, int duration) {

        this.motionType = motionType;
        this.motionState = motionState;
        this.duration = duration;
    }

    @Override
    public void writeBody() throws IOException {

        // The (short) cast keeps only the low 16 bits, so a duration of 70000 is sent as 4464.
        packer.packByte((byte) motionType)
                .packByte((byte) motionState)
                .packShort((short) duration);
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    /** A setting of the watch: type is the motion type, value its state; duration stays 0. */
    public static class Builder {
        private int type;
        private int value;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setValue(int value) {
            this.value = value;
            return this;
        }

        public MotionDetectionRequest build() {
            // type and value stay 0 when their setters are not called.
            return new MotionDetectionRequest(type, value, 0);
        }
    }
}
