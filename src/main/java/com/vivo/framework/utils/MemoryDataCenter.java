/*
 * Keeps arbitrary objects in an in-memory HashMap under string keys. getInstance lazily creates
 * one shared instance, while the public constructor lets callers create separate, independent
 * maps.
 */
package com.vivo.framework.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 内存数据管理中心
 */
public class MemoryDataCenter {
    private Map<String, Object> dataMap;
    private static MemoryDataCenter instance;

    public MemoryDataCenter() {
        this.dataMap = new HashMap<>();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single shared instance.
     */
    public synchronized static MemoryDataCenter getInstance() {
        if (instance == null) {
            instance = new MemoryDataCenter();
        }
        return instance;
    }

    /**
     * 保存数据
     */
    public void put(String key, Object data) {
        dataMap.put(key, data);
    }

    public Object get(String key) {
        return dataMap.get(key);
    }

}
