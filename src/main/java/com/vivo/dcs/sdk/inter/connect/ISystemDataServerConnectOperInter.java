package com.vivo.dcs.sdk.inter.connect;

import android.content.Context;

import com.vivo.data.server.inter.ISystemDataCenterInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataListenInter;

/**
 * 监听服务连接
 */
public interface ISystemDataServerConnectOperInter {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 是否已连接
     *
     * @return 是否已连接
     */
    boolean isConnected();

    /**
     * 获取VivoDataCenter
     */
    ISystemDataCenterInter getDataCenter();

    /**
     * 添加连接监听
     */
    void addConnectListener(ISystemDataServerConnectListener connectListener);


    /**
     * 注册监听的接口及回调到服务端
     */
    void registerListenInter(ISystemDataListenInter listenInter);
}
