package com.vivo.health.lib.ble.api;

/**
 * Follows one request sent to the watch whose response has the type T.
 */
public interface TransportCallback<T> {

    void onResponse(T message);

    /** The request was written to the link. */
    default void onWriteSuccess() {
    }

    default void onError(ErrorCode errorCode) {
    }
}
