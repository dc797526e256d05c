/*
 * Base for sync replies here that fixes the business id at 14; subclasses add a command id and the
 * packed payload.
 */
package com.vivo.health.devices.watch.pwd.ble.entity.base;

import com.vivo.framework.ble.BleSyncResponseWrapper;

/**
 * 所有响应的基类，新的响应类请继承此基类
 *
 */
public abstract class PwdBleSyncResponse extends BleSyncResponseWrapper {

    @Override
    public int getBusinessId() {
        return 14;
    }

}
