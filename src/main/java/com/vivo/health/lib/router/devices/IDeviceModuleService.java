package com.vivo.health.lib.router.devices;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 各个设备模块对外提供功能的接口，每个模块的服务都需要继承该接口
 *
 */
@Deprecated
public interface IDeviceModuleService extends IProvider {

}
