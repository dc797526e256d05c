/*
 * Empty marker interface, extended by IDeviceModuleInterface together with BackupAble.
 */
package com.vivo.health.lib.router.devices;

public interface RestoreAble {
}
