/*
 * Reply for business 20, command 132, which is 128 above HealthPressureRequest's command 4.
 */
package com.vivo.health.devices.watch.health.ble.response;

public class HealthPressureResponse extends HealthBaseBleResponse {

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 132;
    }
}
