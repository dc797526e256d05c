/*
 * Client-side contract for reaching the remote railway service. bindService starts the connection,
 * and the query and request methods go across the binder and may throw RemoteException.
 * unbindService releases the connection.
 */
package com.vivo.railwaysdk.connect;

import android.content.Context;
import android.os.RemoteException;

/**
 * 客户端连接接口定义(入口处使用该接口对方法进行回调使用)
 */
public interface IClientConnect {

    boolean isConnected() throws RemoteException;

    boolean isBoundItOnceBefore() throws RemoteException;

    boolean isChinaRailwayEnabled() throws RemoteException;

    String queryAllData() throws RemoteException;

    String sendRequest(String requestData) throws RemoteException;

    void unbindRailway() throws RemoteException;

    void bindService(Context activity);

    void unbindService(Context activity);

}
