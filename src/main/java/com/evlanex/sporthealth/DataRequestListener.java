/*
 * Callback pair for an asynchronous request: a typed result, or an error code and message.
 */
package com.evlanex.sporthealth;

public interface DataRequestListener<T>{

    void onSuccess(T object);

    void onError(int code, String msg);
}
