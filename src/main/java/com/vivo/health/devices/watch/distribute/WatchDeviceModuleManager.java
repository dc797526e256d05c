/*
 * Gives the abstract module manager a concrete type with no added behaviour.
 */
package com.vivo.health.devices.watch.distribute;

@Deprecated
public class WatchDeviceModuleManager extends AbsDeviceModuleManager {
}
