/*
 * Base for the phone's answers to watch-started sync requests, pinning business ID 10 for every
 * subclass.
 */
package com.vivo.health.devices.watch.display.ble.entity.base;

import com.vivo.framework.ble.BleSyncResponseWrapper;

/**
 * @类描述: 实时同步数据在手机端的返回基类
 */
public abstract class DisplayBleSyncResponse extends BleSyncResponseWrapper {
    @Override
    public int getBusinessId() {
        return 10;
    }
}
