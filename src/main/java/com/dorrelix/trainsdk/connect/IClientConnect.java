/*
 * Client-side contract for the railway binding. bindService opens the connection and unbindService
 * ends it. The methods in between forward queries and requests to the bound service and may throw
 * RemoteException.
 */
package com.dorrelix.trainsdk.connect;

import android.content.Context;
import android.os.RemoteException;

public interface IClientConnect {

    /**
     * 绑定服务
     */
    void bindService(Context context);

    /**
     * 判断铁路服务是否绑定
     */
    boolean isRailwayBind() throws RemoteException;

    /**
     * 判断铁路服务是否打开
     */
    boolean isRailwayEnabled() throws RemoteException;

    /**
     * 查询所有数据
     */
    String queryAllData() throws RemoteException;

    /**
     * 发送请求
     */
    String sendRequest(String data) throws RemoteException;

    /**
     * 主动解绑铁路服务
     */
    void unbindRailway() throws RemoteException;

    /**
     * 解绑服务
     */
    void unbindService(Context context);
}
