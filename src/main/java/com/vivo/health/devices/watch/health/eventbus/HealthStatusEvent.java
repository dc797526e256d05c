/*
 * Holds an integer status code and an on/off flag, both set at construction.
 */
package com.vivo.health.devices.watch.health.eventbus;

public class HealthStatusEvent {
    public int status;
    public boolean enabled;
    public HealthStatusEvent(int status, boolean enabled) {
        this.status = status;
        this.enabled = enabled;
    }
}
