/*
 * Result callback: onSuccess receives the data, onFailure an integer error code.
 */
package com.vivo.health.lib.router.syncdata;

public interface ICallBack<T> {
    void onSuccess(T data);

    void onFailure(int errorCode);
}
