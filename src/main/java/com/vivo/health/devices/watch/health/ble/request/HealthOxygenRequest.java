/*
 * Blood-oxygen monitoring request (business 20, command 6) assembled through Builder. Each setter
 * stores one value and returns the builder for chaining, and build copies all three values into
 * the request. writeBody packs switchState, interval and reserved as three bytes, in that order.
 */
package com.vivo.health.devices.watch.health.ble.request;

import java.io.IOException;

/**
 * 血氧监测
 */
public class HealthOxygenRequest extends HealthBaseBleRequest {

    private int switchState;
    private int interval;
    private int reserved;

    private HealthOxygenRequest(Builder builder) {
        this.switchState = builder.switchState;
        this.interval = builder.interval;
        this.reserved = builder.reserved;
    }

    @Override
    public void writeBody() throws IOException {
        // The byte casts keep only the low 8 bits, so an interval of 300 is packed as 44.
        packer.packByte((byte) switchState)
                .packByte((byte) interval)
                .packByte((byte) reserved);

    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 6;
    }


    /**
     * 血氧信息构造器
     */
    public static class Builder {

        private int switchState;
        private int interval;
        /**
         * Builder fields start at 0, so skipping setReserved sends 0 as the last byte.
         */
        private int reserved;

        public Builder setSwitchState(int switchState) {
            this.switchState = switchState;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }


        public Builder setReserved(int reserved) {
            this.reserved = reserved;
            return this;
        }

        public HealthOxygenRequest build() {
            return new HealthOxygenRequest(this);
        }
    }
}
