package com.vivo.health.lib.ble;

/**
 * Adds no behavior and dispatches exactly as GattCallbackDispatcher.
 */
public class DefaultGattCallbackDispatcher extends GattCallbackDispatcher {
    public DefaultGattCallbackDispatcher() {
    }
}
