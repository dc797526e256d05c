package com.vivo.health.devices.watch.file.param;

/**
 * The link a file travels over: Bluetooth Low Energy messages or a classic Bluetooth channel.
 */
public enum ChannelType {
    BLE,
    BT
}
