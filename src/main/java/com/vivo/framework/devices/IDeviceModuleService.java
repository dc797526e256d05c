package com.vivo.framework.devices;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.Message;

/**
 * 设备模块安装服务 <br>
 * <p>模块应持有该服务接口引用用于注册</p>
 *
 *
 */
public interface IDeviceModuleService extends IProvider {
    /**
     * 注册设备模块.<br>
     *
     * @param deviceModule 设备模块
     * @param businessIds 模块处理的业务id
     */
    void registerDeviceModule(IDeviceModule deviceModule, int  ...businessIds);

    /** Same as {@link #registerDeviceModule}. */
    default void registerModule(IDeviceModule deviceModule, int... businessIds) {
        registerDeviceModule(deviceModule, businessIds);
    }
    /**
     * 发送消息.<br>
     *
     * @param request 请求报文。
     * @param callback 消息回调
     *
     */
    void sendMessage(Message request, IResponseCallback callback);
    /**
     * 同步发送请求。.<br>
     *
     * @param request 请求报文。
     * @param timeoutMills 超时时间
     * @return 包含返回结果的报文对象。
     *
     */
    Result sendSync(Message request, long timeoutMills);

    /** Same as sendSync. */
    default Result sendMessageSync(Message request, long timeoutMills) {
        return sendSync(request, timeoutMills);
    }
    /**
     * 获取BLE客户端。
     *
     * @return BLE客户端。
     *
     * @deprecated
     */
    @Deprecated
    IBleClient getClient();
    /**
     * 获得蓝牙连接状态.<br>
     *
     * @return 连接状态
     */
    int getConnectionState();
}
