/*
 * Base for incoming sync messages here that fixes the business id at 14; subclasses add a command
 * id and payload.
 */
package com.vivo.health.devices.watch.pwd.ble.entity.base;

import com.vivo.framework.ble.BleSyncRequestWrapper;

/**
 * 所有请求的基类，新的请求类请继承此基类
 *
 */
public abstract class PwdBleSyncRequest extends BleSyncRequestWrapper {

    @Override
    public int getBusinessId() {
        return 14;
    }

}
