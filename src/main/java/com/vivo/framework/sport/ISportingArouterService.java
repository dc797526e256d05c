package com.vivo.framework.sport;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 *@类描述: 对外暴露给外部使用的接口服务
 */
public interface ISportingArouterService extends IProvider {


    /**
     * 是否在运动
     */
    boolean isSporting();

}
