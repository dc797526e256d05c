/*
 * Deprecated abstract base that leaves every IDeviceModuleInterface method to subclasses.
 */
package com.vivo.health.lib.router.devices;

@Deprecated
public abstract class AbsDeviceModule implements IDeviceModuleInterface {

    private boolean enabled = false;

}
