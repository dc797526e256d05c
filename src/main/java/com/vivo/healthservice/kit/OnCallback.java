package com.vivo.healthservice.kit;

/**
 * Receives the result of one health kit call, on the main thread.
 */
public interface OnCallback<T> {
    void onResult(CallResult<T> result);
}
