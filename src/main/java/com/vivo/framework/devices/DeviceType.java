package com.vivo.framework.devices;

/**
 * Kind of a bound device; the code is what device records and the device config store.
 */
public enum DeviceType {
    VIVO_WATCH(0),
    APPLE_WATCH(1);

    private final int code;

    DeviceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
