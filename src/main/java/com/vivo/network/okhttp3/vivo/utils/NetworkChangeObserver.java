package com.vivo.network.okhttp3.vivo.utils;

/**
 * Hears when the device loses its network or changes network type.
 */
public interface NetworkChangeObserver {
    void onNetworkDisconnected();

    /** The new type, as NetEnvironmentParamsManager.getNetworkEnvType gives it. */
    void onNetworkTypeChanged(int newNetworkType);
}
