/*
 * Phone side of the bind in business 161. After the watch's AppleWatchBindRequest (command 2), the
 * phone fills its watch id, system and app versions, name, connection start type and module, and
 * the link packs them in field order.
 */
package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Answer of the phone to the bind request; code 1000 rejects it.
 */
@MsgPackData
public class AppleWatchBindResp extends Response {
    @MsgPackFieldOrder(order = 1)
    public String watchId;
    @MsgPackFieldOrder(order = 2)
    public String systemVersion;
    @MsgPackFieldOrder(order = 3)
    public String appVersion;
    @MsgPackFieldOrder(order = 4)
    public String phoneName;
    @MsgPackFieldOrder(order = 5)
    public int connStartType;
    @MsgPackFieldOrder(order = 6)
    public String module;

    @Override
    public int getBusinessId() {
        return 161;
    }

    /**
     * Pairs with command 2 of AppleWatchBindRequest through Message.resCmdId.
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
     * The string fields print as null when unset, and connStartType prints 0.
     */
    @Override
    public String toString() {
        return super.toString() + " watchId:" + watchId + " systemVersion:" + systemVersion + " appVersion:" + appVersion + " phoneName:" + phoneName + " connStartType:" + connStartType + " module:" + module;
    }
}
