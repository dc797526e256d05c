/*
 * Base for sync requests the watch starts and the phone parses, pinning business ID 10 for every
 * subclass.
 */
package com.vivo.health.devices.watch.display.ble.entity.base;

import com.vivo.framework.ble.BleSyncRequestWrapper;

/**
 * @类描述: 实时同步数据在手机端的解析基类
 */
public abstract class DisplayBleSyncRequest extends BleSyncRequestWrapper {
    @Override
    public int getBusinessId() {
        return 10;
    }
}
