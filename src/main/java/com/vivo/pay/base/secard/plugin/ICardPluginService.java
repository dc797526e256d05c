package com.vivo.pay.base.secard.plugin;

public interface ICardPluginService {

    /**
     * 获取版本号
     */
    int getVersion();

    /**
     * 由入参 instancePrefix 得到 instance id
     */
    String getInstanceId(String instancePrefix, int instanceType);
}
