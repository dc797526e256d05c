/*
 * Base for display requests sent to the watch, pinning business ID 10 for every subclass.
 */
package com.vivo.health.devices.watch.display.ble.entity.base;

import com.vivo.framework.ble.BleRequestWrapper;

/**
 * @类描述: 实时显示请求基类
 */
public abstract class DisplayBleRequest extends BleRequestWrapper {
    @Override
    public int getBusinessId() {
        return 10;
    }
}
