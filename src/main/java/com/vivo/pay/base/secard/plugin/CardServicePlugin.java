/*
 * Built-in plugin service that reports version 0, so any loaded plugin reporting a higher version
 * replaces it. Instance ids come from SnBAppCode, and instanceType is ignored.
 */
package com.vivo.pay.base.secard.plugin;

import com.vivo.pay.base.secard.constant.SnBAppCode;

import java.util.HashMap;
import java.util.Map;

public class CardServicePlugin implements ICardPluginService {
    private Map<String, Class<?>> pluginClasses = new HashMap<>();

    @Override
    public String getInstanceId(String instancePrefix, int instanceType) {
        return SnBAppCode.getInstanceId(instancePrefix);
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
