package com.vivo.health.lib.ble;

/**
 * Dispatches exactly as GattCallbackDispatcher, and notes whether the device is the mock one.
 */
public class DefaultGattCallbackDispatcher extends GattCallbackDispatcher {
    public DefaultGattCallbackDispatcher() {
    }

    /** Whether the events come from the mock device of Config.enableMockDevice. */
    private boolean mockDevice;

    public void setMockDevice(boolean mockDevice) {
        this.mockDevice = mockDevice;
    }

    public boolean isMockDevice() {
        return mockDevice;
    }
}
