/*
 * Stress request (business 20, command 4) whose body is two bytes. The first is reserved, which is
 * never assigned and so is always 0; the second is pressureState cast to a byte.
 */
package com.vivo.health.devices.watch.health.ble.request;

import java.io.IOException;

public class HealthPressureRequest extends HealthBaseBleRequest {

    private int reserved;
    private int pressureState;

    /**
     * 构造函数
     */
    public HealthPressureRequest(int pressureState) {

        this.pressureState = pressureState;
    }

    @Override
    public void writeBody() throws IOException {

        packer.packByte((byte) reserved)
                .packByte((byte) pressureState);
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 4;
    }
}
