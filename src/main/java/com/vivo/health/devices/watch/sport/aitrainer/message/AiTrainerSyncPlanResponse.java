/*
 * Answers command 33 with no fields of its own: parsePayload does nothing, and the command id is
 * what Message.resCmdId gives for 33 in business 3.
 */
package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Acknowledges AiTrainerSyncPlanRequest; the plan follows as AiTrainerSyncModifyPlanRequest.
 * Business 3, answer to command 33.
 */
@MsgPackData
public class AiTrainerSyncPlanResponse extends Response {

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(33);
    }
}
