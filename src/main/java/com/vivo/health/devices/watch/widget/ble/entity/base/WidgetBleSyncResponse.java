/*
 * Base for sync replies to the watch; it gives each one business id 2, like the other widget
 * messages.
 */
package com.vivo.health.devices.watch.widget.ble.entity.base;

import com.vivo.framework.ble.BleSyncResponseWrapper;

/**
 * Desc : 快应用同步响应基类
 */
public abstract class WidgetBleSyncResponse extends BleSyncResponseWrapper {

    @Override
    public int getBusinessId() {
        return 2;
    }
}
