/*
 * Holds the integer identifiers shared by the dial messages: one business id, a command id for
 * each phone-to-watch and watch-to-phone message, and two plain values.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble;

public @interface DialBleConstants {
    final int DIAL_BUSINESS_ID = 1;
    final int DIAL_COMMAND_ID_INSTALL_REQ = 1;
    final int DIAL_COMMAND_ID_UPDATE_REQ = 2;
    final int DIAL_COMMAND_ID_MANAGE_REQ = 4;
    final int DIAL_COMMAND_ID_CURRENT_REQ = 5;
    final int WATCH_DIAL_COMMAND_ID_CURRENT_REQ = 6;
    final int DIAL_COMMAND_ID_SYNC_ALL_REQ = 7;
    final int DIAL_COMMAND_ID_SELF_CONFIG_REQ = 8;
    final int WATCH_DIAL_COMMAND_ID_SELF_REQ = 9;
    /**
     * Used as the background byte in BleDialSelfConfigReq rather than as a command id.
     */
    final int DIAL_COMMAND_ID_CONFIG_DEFAULT_BG = 99;
    final int ERROR_MAX_DIAL_COUNTS = 2;
}
