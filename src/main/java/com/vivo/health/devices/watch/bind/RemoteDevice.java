/*
 * Device name and address holder whose toString prints the address first, then the name.
 */
package com.vivo.health.devices.watch.bind;

public class RemoteDevice {
    public String name;
    public String address;

    @Override
    public String toString() {
        return "RemoteDevice:" + address + "," + name;
    }
}
