/*
 * Contract for running a bind with a result callback and for unbinding a given address with its
 * own callback.
 */
package com.vivo.health.devices.watch.bind;

public interface IWatchBindLogic {
    void bind(WatchBindManager.IBindCallback callback);
    void unbind(String address,WatchBindManager.IUnbindCallback unbindCallback);
}
