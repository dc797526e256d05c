/*
 * Reply for business 3, command 129, which is 128 above MotionDetectionRequest's command 1.
 */
package com.vivo.health.devices.watch.health.ble.response;

public class MotionDetectionResponse extends HealthBaseBleResponse {

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 129;
    }

}
