/*
 * Base for display replies from the watch, pinning business ID 10 for every subclass.
 */
package com.vivo.health.devices.watch.display.ble.entity.base;

import com.vivo.framework.ble.BleResponseWrapper;

/**
 * @类描述:蓝牙返回数据基类
 */
public abstract class DisplayBleResponse extends BleResponseWrapper {
    @Override
    public int getBusinessId() {
        return 10;
    }
}
