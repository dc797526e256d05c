/*
 * Sent by the watch as command 2 of business 161 after the authentication exchange of command 1,
 * and answered by AppleWatchBindResp. The link packs the seven fields by their field order.
 */
package com.vivo.framework.devices.iwatch.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Bind request of the watch after authentication, with its description, link MTU and the continued sequence number.
 */
@MsgPackData
public class AppleWatchBindRequest extends Request {
    /**
     * mtu and seqNum are the only number fields. The five strings may be null and then print as
     * null in toString.
     */
    @MsgPackFieldOrder(order = 1)
    public int mtu;
    @MsgPackFieldOrder(order = 2)
    public String watchName;
    @MsgPackFieldOrder(order = 3)
    public String hardwareVersion;
    @MsgPackFieldOrder(order = 4)
    public String softwareVersion;
    @MsgPackFieldOrder(order = 5)
    public String watchModule;
    @MsgPackFieldOrder(order = 6)
    public String watchAppVersion;
    @MsgPackFieldOrder(order = 7)
    public long seqNum;

    @Override
    public int getBusinessId() {
        return 161;
    }

    /**
     * Command 2 is shared with the bind answer, whose id comes from Message.resCmdId(2).
     */
    @Override
    public int getCommandId() {
        return 2;
    }

    /** Packed from the annotated fields by the link. */
    @Override
    public byte[] toPayload() {
        return null;
    }

    @Override
    public String toString() {
        return super.toString() + " mtu:" + mtu + " watchName:" + watchName + " hardwareVersion:" + hardwareVersion + " softwareVersion:" + softwareVersion + " watchModule:" + watchModule + " watchAppVersion:" + watchAppVersion + " seqNum:" + seqNum;
    }
}
