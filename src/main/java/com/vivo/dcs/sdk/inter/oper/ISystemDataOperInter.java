package com.vivo.dcs.sdk.inter.oper;

/**
 * Impl：调用
 */
public interface ISystemDataOperInter {

    /**
     * 任务发出
     *
     * @param detailCode    路由地址
     * @param params        请求报文
     * @param operCallBack 结果
     */
    void sendRequest(int detailCode, String params, ISystemDataOperCallBack operCallBack);
}
