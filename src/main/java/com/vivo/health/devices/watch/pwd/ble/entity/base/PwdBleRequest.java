/*
 * Base for requests here that fixes the business id at 14, so subclasses supply only a command id
 * and payload.
 */
package com.vivo.health.devices.watch.pwd.ble.entity.base;

import com.vivo.framework.ble.BleRequestWrapper;

/**
 * 所有请求的基类，新的请求类请求继承此基类
 *
 */
public abstract class PwdBleRequest extends BleRequestWrapper {

    @Override
    public int getBusinessId() {
        return 14;
    }

}
