/*
 * Sleep reminder request (business 20, command 3) whose body is two bytes. The first is reserved,
 * which is never assigned and so is always 0; the second is sleepState cast to a byte.
 */
package com.vivo.health.devices.watch.health.ble.request;

import java.io.IOException;

/**
 * 睡眠提醒
 */
public class HealthSleepRequest extends HealthBaseBleRequest {

    private int reserved;
    private int sleepState;

    /**
     * 构造函数
     */
    public HealthSleepRequest(int sleepState) {

        this.sleepState = sleepState;
    }

    @Override
    public void writeBody() throws IOException {

        packer.packByte((byte) reserved)
                .packByte((byte) sleepState);
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 3;
    }
}
