package com.vivo.framework.devices;

import com.vivo.health.lib.ble.api.message.Message;

/**
 * 设备模块 <br>
 *
 */
public interface IDeviceModule {
    /**
     * 模块初始化时的回调.<br>
     */

    void onInit();
    /**
     * 返回优先级，值越小越优先
     * <p>优先级相同时，顺序不相定</p>
     *
     */
    int getPriority();
    /**
     * 蓝牙连接成功时的回调.<br>
     *
     * @param moduleService 设备模块安装服务
     * @param connectInfo 连接的信息
     */
    void onConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo);
    /**
     * 蓝牙断开连接时的回调.<br>
     *
     * @param moduleService 设备模块安装服务
     * @param disconnectReason 断开原因
     */
    void onDisconnected(IDeviceModuleService moduleService, int disconnectReason);
    /**
     * 同步远程设备数据到手机.<br>
     *
     * @param moduleService 设备模块安装服务
     */
    void onSyncDataFromDevice2Phone(IDeviceModuleService moduleService);
    /**
     * 备份数据到后台.<br>
     *
     * @param moduleService 设备模块安装服务
     */
    void onBackupPhoneData2Server(IDeviceModuleService moduleService);
    /**
     * 恢复远程设备数据.<br>
     *
     * @param moduleService 设备模块安装服务
     */
    void onRestoreDeviceDataFromServer(IDeviceModuleService moduleService);
    /**
     * 接收到消息.<br>
     *
     * @param moduleService 设备模块安装服务
     * @param message 消息
     */
    void onRcvdMessage(IDeviceModuleService moduleService, Message message);
}
