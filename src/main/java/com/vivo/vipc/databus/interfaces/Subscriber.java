/*
 * Callback base that receives a Response; Default() supplies one shared subscriber whose
 * onResponse does nothing.
 */
package com.vivo.vipc.databus.interfaces;

import com.vivo.vipc.databus.request.Response;

/**
 * 回调
 */
public abstract class Subscriber {
    private static Subscriber defaultInstance;
    
    /**
     * 获取默认实例
     *
     * @return 默认实例
     */
    public static Subscriber Default() {
        // Created on the first call; each later call returns that same instance.
        if (defaultInstance != null) {
            return defaultInstance;
        }
        defaultInstance = new Subscriber() {
            @Override
            public void onResponse(Response response) {
            }
        };
        return defaultInstance;
    }
    
    /**
     * 执行返回结果
     *
     * @param response 返回的结果
     */
    public abstract void onResponse(Response response);
}
