package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;

/**
 * The user cancels leave from the plan. Business 3, command 31.
 */
@MsgPackData
public class AiTrainerCancelLeaveRequest extends AiTrainerPlanRequest {

    @Override
    public int getCommandId() {
        return 31;
    }
}
