package com.vivo.health.lib.router.devices;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 手表连接状态相关的服务
 */
public interface IDevicesService extends IProvider {

    /**
     * 注册手表连接状态回调
     * @param callback
     */
    void registerStateCallback(IDeviceStateCallback callback);

}
