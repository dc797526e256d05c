package com.vivo.pay.base.blebiz;

/**
 * response on ble
 */
public interface INfcBleRespCb<T> {

    /**
     * error
     */
    void onError(int errorCode);

    /**
     * success
     */
    void onSuccess(T data);
}
