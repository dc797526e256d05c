/*
 * Eagerly created singleton holding two maps of UploadBase components, one grouped by class and
 * one keyed by name; nothing in this class reads or fills either map.
 */
package com.vivo.fileupload.upload;

import com.vivo.fileupload.util.LogUtil2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 所有组件的统一管理器，单例
 */

public final class ComponentManager {
    private static final String TAG = LogUtil2.buildTag("ComponentManager");
    private static final ComponentManager INSTANCE = new ComponentManager();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * 按类型分组的组件
     */
    private final HashMap<Class<? extends Object>, HashSet<UploadBase>> listenersByClass
            = new HashMap<Class<? extends Object>, HashSet<UploadBase>>();

    private HashMap<String, UploadBase> listenersByName
            = new HashMap<String, UploadBase>();
}
