/*
 * Supplies the int version field at MsgPackFieldOrder 0, ahead of every order the sport models
 * here declare.
 */
package com.vivo.health.devices.watch.sport.model;

import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

public class SportBaseModel {
    @MsgPackFieldOrder(order = 0, type = 2)
    public int version;
}
