/*
 * Reply for business 20, command 135, which is 128 above DrinkWaterRequest's command 7.
 */
package com.vivo.health.devices.watch.health.ble.response;

public class HealthDrinkWaterResponse extends HealthBaseBleResponse {

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 135;
    }
}
