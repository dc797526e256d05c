/*
 * Reply for business 20, command 134, which is 128 above HealthOxygenRequest's command 6.
 */
package com.vivo.health.devices.watch.health.ble.response;

public class HealthOxygenResponse extends HealthBaseBleResponse {
    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 134;
    }

}
