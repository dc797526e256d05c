/*
 * Answer to ApplePhoneSyncStatusRequest in business 164. The link fills the seven int fields from
 * the payload by their field order, and AppleWatchUtil copies them into an AppleWatchDynamicInfo.
 */
package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * State of the watch app: foreground, permissions, battery and widget.
 */
@MsgPackData
public class ApplePhoneSyncStatusResp extends Response {
    /**
     * The orders 1 to 7 follow both the declaration order here and the field order of
     * AppleWatchDynamicInfo.
     */
    @MsgPackFieldOrder(order = 1)
    public int appFrontStatus;
    @MsgPackFieldOrder(order = 2)
    public int watchNotifyPermissionStatus;
    @MsgPackFieldOrder(order = 3)
    public int batteryStatus;
    @MsgPackFieldOrder(order = 4)
    public int healthPermission;
    @MsgPackFieldOrder(order = 5)
    public int microphonePermission;
    @MsgPackFieldOrder(order = 6)
    public int batteryValue;
    @MsgPackFieldOrder(order = 7)
    public int widgetStatus;

    @Override
    public int getBusinessId() {
        return 164;
    }

    /**
     * Built with Message.resCmdId from the request's command 2; the V2 answer uses 3 the same way.
     */
    @Override
    public int getCommandId() {
        return Message.resCmdId(2);
    }

    /** Unpacked into the annotated fields by the link. */
    @Override
    protected void parsePayload(byte[] payload) {
    }

    /**
     * All fields are ints, so the text never shows null for them.
     */
    @Override
    public String toString() {
        return super.toString() + " appFrontStatus:" + appFrontStatus + " watchNotifyPermissionStatus:" + watchNotifyPermissionStatus + " batteryStatus:" + batteryStatus + " healthPermission:" + healthPermission + " microphonePermission:" + microphonePermission + " batteryValue:" + batteryValue + " widgetStatus:" + widgetStatus;
    }
}
