/*
 * Reply for business 20, command 131, which is 128 above HealthSleepRequest's command 3.
 */
package com.vivo.health.devices.watch.health.ble.response;

public class HealthSleepResponse extends HealthBaseBleResponse {

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 131;
    }

}
