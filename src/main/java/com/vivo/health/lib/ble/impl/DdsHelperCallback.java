package com.vivo.health.lib.ble.impl;

import android.os.Bundle;

import com.vivo.proxy.bean.DdsDeviceInfo;

/**
 * Events that DdsHelper fans out to every registered callback in registration order, on the thread
 * that raised the event. Only exceptions from onReceive are caught; a throw from any other method
 * stops delivery to later callbacks.
 */
public interface DdsHelperCallback {

    // region 云记录代理(DDS)

    /**
     * 云记录代理服务已连接
     */
    void onServiceConnected();


    /**
     * 云记录代理服务已断开
     */
    void onServiceDisconnected();

    /**
     * 云记录代理重启
     */
    void onVdfsRestart();


    /**
     * 授权服务授权状态更新
     *
     * @param status
     */
    void onAppAuthorStatus(int status);
    // endregion


    // region connect & disconnect


    /**
     * 连接状态变化
     *
     * @param connectedDeviceInfo 设备信息
     * @param connectType         类型
     * @param connectStatus       状态
     * @param extraInfo           额外
     */
    void onConnectStatusChange(DdsDeviceInfo connectedDeviceInfo, int connectType, int connectStatus, Bundle extraInfo);


    /**
     * 连接失败
     *
     * @param deviceInfo 设备信息
     * @param errorCode  错误码
     */
    void onConnectFailure(DdsDeviceInfo deviceInfo, int errorCode);
    // endregion

    // region 发送和接收数据

    /**
     * 接收数据
     *
     * @param deviceId deviceId
     * @param data     data
     */
    void onReceive(String deviceId, Bundle data);

    // end region
}
