package com.vivo.vipc.databus.interfaces;

/**
 * 异步请求接口
 */
public interface AsyncCall {
    /**
     * 执行异步请求
     */
    void execute();
}
