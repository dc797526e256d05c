package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;

/**
 * The user asks for leave from the plan. Business 3, command 30.
 */
@MsgPackData
public class AiTrainerAskLeaveRequest extends AiTrainerPlanRequest {

    @Override
    public int getCommandId() {
        return 30;
    }
}
