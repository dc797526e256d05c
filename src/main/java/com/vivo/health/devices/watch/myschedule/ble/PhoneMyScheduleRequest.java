/*
 * Request with business id 7 and command id 4 holding two ints, jovi_type and jovi_id, the same
 * pair JoviStruct writes into each packed item.
 */
package com.vivo.health.devices.watch.myschedule.ble;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class PhoneMyScheduleRequest extends Request {

    /**
     * The annotations rank jovi_type (100) before jovi_id (200), the reverse of the order
     * JoviStruct.pack writes them.
     */
    @MsgPackFieldOrder(order = 100)
    public int jovi_type;
    @MsgPackFieldOrder(order = 200)
    public int jovi_id;

    public PhoneMyScheduleRequest() {
    }

    @Override
    public int getBusinessId() {
        return 7;
    }

    @Override
    public int getCommandId() {
        return 4;
    }

    @Override
    public byte[] toPayload() {
        return null;
    }
}
