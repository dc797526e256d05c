/*
 * Request of business 164, command 1, pushed by the watch. Its seven int fields are laid out by
 * their MsgPackFieldOrder values, 100 to 700. toPayload returns an empty array, and toString
 * appends every field to the base string for logging.
 */
package com.vivo.health.devices.watch.deviceinfo.applewatch;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * State of the Apple Watch app the watch pushes: app in front, permissions, battery and widget.
 * Business 164, command 1.
 */
@MsgPackData
public class AppleWatchSyncStatusRequest extends Request {

    /**
     * The order value, not the field name, decides each field's place; the steps of 100 leave room
     * for fields between them.
     */
    @MsgPackFieldOrder(order = 100)
    public int appFrontStatus;
    @MsgPackFieldOrder(order = 200)
    public int watchNotifyPermissionStatus;
    @MsgPackFieldOrder(order = 300)
    public int batteryStatus;
    @MsgPackFieldOrder(order = 400)
    public int healthPermission;
    @MsgPackFieldOrder(order = 500)
    public int microphonePermission;
    @MsgPackFieldOrder(order = 600)
    public int batteryValue;
    @MsgPackFieldOrder(order = 700)
    public int widgetStatus;

    /**
     * Returns no bytes; the fields above are not written by this method.
     */
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 164;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public String toString() {
        return super.toString() + " appFront:" + appFrontStatus + " notifyPermission:" + watchNotifyPermissionStatus
                + " batteryStatus:" + batteryStatus + " health:" + healthPermission + " microphone:" + microphonePermission
                + " battery:" + batteryValue + " widget:" + widgetStatus;
    }
}
