/*
 * Describes the test response on business 254 whose command id is the response form of command 1,
 * matching its registration in RPCTestModule; status is its only MsgPack field, and parsePayload
 * does nothing.
 */
package com.vivo.framework.devices.vipc.test;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class RpcTestPhoneResponse extends Response {

    @MsgPackFieldOrder(order = 1)
    public int status;

    @Override
    public int getBusinessId() {
        return 254;
    }

    @Override
    public int getCommandId() {
        return RpcTestBleConstants.RES_CMD_ID_1;
    }

    @Override
    public void parsePayload(byte[] payloadData) {

    }
}
