// Stand-in for the AMap wearable connection library (com.autonavi.minimap.wearable): not served by
// any registry; only the members this project calls.
package com.autonavi.minimap.wearable.contract;

/** Outcome of a send request. */
public enum SendResult {
    SUCCESS(0, "success"),
    FAILED(1, "failed");

    public final int code;
    public final String message;

    SendResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
