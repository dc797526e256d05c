package com.vivo.health.lib.router.devices;

/**
 * 手表连接状态回调
 */
public interface IDeviceStateCallback {
    /**
     * 手表连接状态改变时会调用
     * @param connectState
     */
    void onStateChanged(int connectState);
}
