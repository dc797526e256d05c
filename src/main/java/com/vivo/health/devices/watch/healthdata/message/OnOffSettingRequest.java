/*
 * Abstract middle layer of the settings requests that adds an on/off state integer at order 100 on
 * top of the inherited menu index.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

@MsgPackData
public abstract class OnOffSettingRequest extends MenuSettingRequest {
    @MsgPackFieldOrder(order = 100)
    public int state;
}
