/*
 * Reply for business 20, command 130; the base class reads only its code.
 */
package com.vivo.health.devices.watch.health.ble.response;

public class HealthHeartRateResponse extends HealthBaseBleResponse {

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 130;
    }



}
