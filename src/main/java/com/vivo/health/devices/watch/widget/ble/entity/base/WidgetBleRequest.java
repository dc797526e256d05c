/*
 * Base for widget requests; it gives each one business id 2, the id used in the MessageRegister
 * calls.
 */
package com.vivo.health.devices.watch.widget.ble.entity.base;

import com.vivo.framework.ble.BleRequestWrapper;

public abstract class WidgetBleRequest extends BleRequestWrapper {

    @Override
    public int getBusinessId() {
        return 2;
    }
}
