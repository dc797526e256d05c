/*
 * Abstract base of the settings requests that adds the settingMenu integer at order 0, the lowest
 * field order used among these requests.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public abstract class MenuSettingRequest extends Request {

    @MsgPackFieldOrder(order = 0)
    public int settingMenu;
}
