/*
 * Wraps one GPSPush chosen at construction, a PassiveGPSPush when isPassive is true and an
 * ActiveGPSPush otherwise, and forwards every call to it. mode is only stored for getMode.
 */
package com.vivo.health.devices.watch.gps.v2;

import com.vivo.health.devices.watch.gps.StepRateWatcher;

public class GPSPushProxy implements IGpsPush {
    public GPSPush pushDelegate;
    public int mode;

    public GPSPushProxy(boolean isPassive, int mode) {
        if (isPassive) {
            pushDelegate = new PassiveGPSPush();
        } else {
            pushDelegate = new ActiveGPSPush();
        }
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isLocationClientCreated() {
        return pushDelegate.isLocationClientCreated();
    }

    /**
     * A watch data request goes to the delegate's onDataRequest; for the passive push, that sends
     * the latest fix.
     */
    public void requestData(){
        pushDelegate.onDataRequest();
    }

    public void startLocation(DeviceLocationOption option, StepRateWatcher.StepRateListener callback) {
        pushDelegate.startLocation2(option, callback);
    }

    public void stopLocation() {
        pushDelegate.stopLocation();
    }

    @Override
    public void onStepRateChanged(float stepRate) {
        pushDelegate.onStepRateChanged(stepRate);
    }

    @Override
    public void onStop() {
        pushDelegate.onStop();
    }
}
