// Stand-in for the AMap wearable connection library (com.autonavi.minimap.wearable): not served by
// any registry; only the members this project calls.
package com.autonavi.minimap.wearable.contract;

/** Outcome of a connect request. */
public enum ConnectResult {
    SUCCESS(0, "success"),
    FAILED_NO_DEVICE(1, "no device"),
    FAILED_OTHER(2, "failed");

    public final int code;
    public final String message;

    ConnectResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
