package com.vivo.framework.devices.iwatch.message;

import com.vivo.framework.CenterManager.BidVersion;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.util.List;

/**
 * Answer of the phone to the authentication: the echoed challenge, the phone ids, the sequence number the bind request must continue and the phone's business versions.
 */
@MsgPackData
public class AppleWatchAuthResp extends Response {
    @MsgPackFieldOrder(order = 1)
    public long ran;
    @MsgPackFieldOrder(order = 2)
    public String phoneImei;
    @MsgPackFieldOrder(order = 3)
    public String phoneImeiAuth;
    @MsgPackFieldOrder(order = 4)
    public long seqNum;
    @MsgPackFieldOrder(order = 5)
    public List<BidVersion> mbids;

    @Override
    public int getBusinessId() {
        return 161;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(1);
    }

    /** Unpacked into the annotated fields by the link. */
    @Override
    protected void parsePayload(byte[] payload) {
    }

    @Override
    public String toString() {
        return super.toString() + " ran:" + ran + " seqNum:" + seqNum + " mbids:" + mbids;
    }
}
