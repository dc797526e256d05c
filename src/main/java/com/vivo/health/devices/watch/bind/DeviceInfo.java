/*
 * Plain holder for a device's name and address in public mutable fields.
 */
package com.vivo.health.devices.watch.bind;

class DeviceInfo {
    public String name;
    public String address;

    public DeviceInfo() {}
}
