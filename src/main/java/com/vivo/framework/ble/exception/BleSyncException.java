package com.vivo.framework.ble.exception;

/**
 * Failure of a request sent to the watch over BLE, carrying the error code the link or the watch
 * returned.
 */
public class BleSyncException extends Exception {
    private final int code;

    public BleSyncException(int code) {
        super("ble sync error, code: " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
