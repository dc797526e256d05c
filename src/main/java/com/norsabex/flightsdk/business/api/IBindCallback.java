package com.norsabex.flightsdk.business.api;

/**
 * Passed to the bind, unbind and bind-state calls; results come back through these methods.
 */
public interface IBindCallback {

    /**
     * 用于返回绑定结果的回调
     * @param isBindSuccess true：已绑定；false：未绑定；
     * @param errorCode 额外的状态
     */
    void callbackState(boolean isBindSuccess, String errorCode);

    /**
     * 用于返回调用失败的回调
     */
    void callbackFailure(String msg);
}
