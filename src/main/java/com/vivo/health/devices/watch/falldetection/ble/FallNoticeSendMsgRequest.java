/*
 * Sends a request with an empty body that is identified only by business id 26 and command id 9;
 * FallNoticeSendMsgResponse describes its reply.
 */
package com.vivo.health.devices.watch.falldetection.ble;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class FallNoticeSendMsgRequest extends Request {
    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 26;
    }

    @Override
    public int getCommandId() {
        return 9;
    }

}
