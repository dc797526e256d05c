/*
 * BLE response matching business id 0x18 and the PAIR_TEST command id. It reads nothing from its
 * payload and serialises to an empty byte array.
 */
package com.vivo.health.devices.watch.btcontrol;

import com.vivo.framework.devices.CommandId;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class BTControlPairTestRespone extends Response {

    @Override
    public int getBusinessId() {
        return 0x18;
    }

    @Override
    public int getCommandId() {
        return CommandId.BTControl.PAIR_TEST;
    }

    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }
}
