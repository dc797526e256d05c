/*
 * Breathing-training request (business 20, command 5) whose body is two bytes. The first is
 * reserved, which is never assigned and so is always 0; the second is breatheState cast to a byte.
 */
package com.vivo.health.devices.watch.health.ble.request;

import java.io.IOException;

/**
 * 呼吸训练情况
 */
public class HealthBreatheRequest extends HealthBaseBleRequest {


    private int reserved;
    private int breatheState;

    public HealthBreatheRequest(int breatheState) {

        this.breatheState = breatheState;
    }

    @Override
    public void writeBody() throws IOException {
        packer.packByte((byte) reserved)
                .packByte((byte) breatheState);
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 5;
    }
}
