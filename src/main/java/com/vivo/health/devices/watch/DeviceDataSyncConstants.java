/*
 * Declares no members, so nothing here can be referenced yet.
 */
package com.vivo.health.devices.watch;

public class DeviceDataSyncConstants {

}
