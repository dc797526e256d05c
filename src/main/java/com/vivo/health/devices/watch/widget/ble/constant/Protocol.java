package com.vivo.health.devices.watch.widget.ble.constant;

/**
 * Desc : 协议
 */
public class Protocol {

}
