/*
 * Step-rate and stop callbacks shared by every GPS push and its proxy.
 */
package com.vivo.health.devices.watch.gps.v2;

public interface IGpsPush {
    void onStepRateChanged(float stepRate);

    void onStop();
}
