/*
 * Reply for business 20, command 129; the base class reads only its code.
 */
package com.vivo.health.devices.watch.health.ble.response;

public class TodayActivityResponse extends HealthBaseBleResponse {

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 129;
    }

}
