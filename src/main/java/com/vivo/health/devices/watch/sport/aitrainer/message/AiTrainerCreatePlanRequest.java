package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;

/**
 * The watch asks for a new plan. Business 3, command 32.
 */
@MsgPackData
public class AiTrainerCreatePlanRequest extends AiTrainerPlanRequest {

    @Override
    public int getCommandId() {
        return 32;
    }
}
