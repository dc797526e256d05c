package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.util.Arrays;

/**
 * The days of the remaining workouts after the change of leave (code 0), or code 1 without the
 * trainer, -1 when no plan could be laid. Business 3, answer to command 30.
 */
@MsgPackData
public class AiTrainerAskLeaveResponse extends Response {

    @MsgPackFieldOrder(order = 100)
    public int[] class_position;

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(30);
    }

    @Override
    public String toString() {
        return super.toString() + " class_position:" + Arrays.toString(class_position);
    }
}
