/*
 * Deprecated empty marker interface, extended by IDeviceModuleInterface alongside RestoreAble.
 */
package com.vivo.health.lib.router.devices;

@Deprecated
public interface BackupAble {
}
