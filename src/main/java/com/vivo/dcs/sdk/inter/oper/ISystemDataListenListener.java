package com.vivo.dcs.sdk.inter.oper;

/**
 * Receives data pushed for a registered listen; params holds JSON text.
 */
public interface ISystemDataListenListener {

    /**
     * routeCode  指定服务目的地
     * oper  操作类型
     * uri  数据路径
     * params 数据（json）
     */
    void onListenResult(int routeCode, int oper, String uri, String params);
}
