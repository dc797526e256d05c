/*
 * Receives results from the railway module in the host: bind and enable state, per-bean maps of
 * card views, errors with codes, service connect, disconnect and death events, data reports, and
 * the cases where the needed app is not installed or its version is not supported.
 */
package com.vivo.railwaysdk.business.api;

import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;

import java.util.List;
import java.util.Map;

public interface IModuleCallback {
    /**
     * 授权状态
     * @param isBind 授权状态
     */
    void callbackAuthState(boolean isBind);

    void callbackEnableState(boolean isRegister);

    /**
     * 通知车次卡片数据
     * @param cardDataBeans 车次卡片数据 list
     */
    void callbackViews(List<Map<String, ChinaRailwayUiView>> cardDataBeans);

    /**
     * 通知异常
     * @param errorCode 错误码
     */
    void callbackException(int errorCode, Exception e);

    void callbackConnectDie();

    /**
     * 服务已连接
     */
    void callbackServiceConnected();

    /**
     * 服务断开
     */
    void callbackServiceDisconnect();

    /**
     * 上报数据
     */
    void reportData(DataReportBean bean);

    void callbackNoInstallApp();

    void callbackNotSupportedAppVersion();

}
