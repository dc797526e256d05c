/*
 * Base for widget responses; it gives each one business id 2, matching the registered ids.
 */
package com.vivo.health.devices.watch.widget.ble.entity.base;

import com.vivo.framework.ble.BleResponseWrapper;

public abstract class WidgetBleResponse extends BleResponseWrapper {

    @Override
    public int getBusinessId() {
        return 2;
    }
}
