/*
 * Reply for business 20, command 133, which is 128 above HealthBreatheRequest's command 5.
 */
package com.vivo.health.devices.watch.health.ble.response;

public class HealthBreatheResponse extends HealthBaseBleResponse {

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 133;
    }
}
