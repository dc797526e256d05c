package com.vivo.dcs.sdk.inter.oper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Impl：主动监听
 */
public interface ISystemDataListenInter {

    /**
     * 获取监听回调
     *
     * @return 具体回调
     */
    ConcurrentHashMap<String, ArrayList<ISystemDataListenListener>> getListenerMap();

    /**
     * 解除注册
     */
    void release();

}
