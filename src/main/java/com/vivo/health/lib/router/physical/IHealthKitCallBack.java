package com.vivo.health.lib.router.physical;

/**
 * Result of handing data to the system health store.
 */
public interface IHealthKitCallBack {

    void onSuccess();

    void onError();
}
