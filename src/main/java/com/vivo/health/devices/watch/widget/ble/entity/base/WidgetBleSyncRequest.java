/*
 * Base for sync requests pushed by the watch; it gives each one business id 2, as registered.
 */
package com.vivo.health.devices.watch.widget.ble.entity.base;

import com.vivo.framework.ble.BleSyncRequestWrapper;

/**
 * Desc : 快应用同步请求基类
 */
public abstract class WidgetBleSyncRequest extends BleSyncRequestWrapper {

    @Override
    public int getBusinessId() {
        return 2;
    }
}
