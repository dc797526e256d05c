/*
 * Wraps the DeviceInfo given at construction; the field is package-visible, so same-package code
 * can read or replace it.
 */
package com.vivo.health.main.eventbus;

import com.evlanex.sporthealth.bean.DeviceInfo;

public class SportDeviceConnectEvent {

    DeviceInfo deviceInfo;

    public SportDeviceConnectEvent(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo(){
        return this.deviceInfo;
    }
}
